/*
 * Shows a full-screen agreement prompt from pop_agreement. Its confirm button forwards to the
 * caller's listener, and a tap on the cl_hint layout closes it. The constructor stores the context
 * and the listener before calling initView, which needs both to inflate and wire the views.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvinor.shuimian.R;

/**
 * 同意协议弹窗
 */
public class AgreementPopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton, contentText;
    ConstraintLayout hintLayout;


    public AgreementPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's size comes from the width and height set on
        // the popup window below.
        root = inflater.inflate(R.layout.pop_agreement, null);
        confirmButton = root.findViewById(R.id.tv_hint_confirm);
        contentText = root.findViewById(R.id.tv_hint_content);
        hintLayout = root.findViewById(R.id.cl_hint);


        // The caller owns the confirm action and this class does not dismiss on confirm, so the
        // listener must close the popup if that is wanted.
        confirmButton.setOnClickListener(clickListener);
        hintLayout.setOnClickListener(this::onHintClick);


        this.setContentView(root);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A fully transparent (alpha 0) drawable, so only the layout's own drawing is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    private void onHintClick(View view) {
        dismiss();
    }

}
