/*
 * Shows a hint from pop_hint1 whose message, confirm label and delete-icon visibility the caller
 * sets after construction. Confirm goes to the caller's listener, a tap on the cl_hint layout
 * closes the popup, and the background image swallows its own taps. The setters write into views
 * found in initView, which the constructor has already run.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvinor.shuimian.R;

/**
 * 存在删除按钮的提示弹窗
 **/

public class DeletableHintPopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton, contentText;
    ConstraintLayout hintLayout;
    ImageView bgImage, deleteIcon;

    public DeletableHintPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_hint1, null);
        confirmButton = root.findViewById(R.id.tv_hint_confirm);
        contentText = root.findViewById(R.id.tv_hint_content);
        bgImage = root.findViewById(R.id.iv_home_hint_bg);
        hintLayout = root.findViewById(R.id.cl_hint);
        deleteIcon = root.findViewById(R.id.iv_delete);


        // The caller decides what confirm does; this class does not dismiss on confirm.
        confirmButton.setOnClickListener(clickListener);
        // The empty listener makes the image consume taps, so they do not reach the dismissing
        // layout.
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(root);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    /**
     * Writes straight into the inflated view, so it can be called before or after the popup is
     * shown.
     */
    public void setContentText(String string) {
        contentText.setText(string);
    }

    public void setConfirmText(String string) {
        confirmButton.setText(string);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon takes no space in the layout. The icon
     * gets no click listener in this class.
     */
    public void setDeleteVisible(boolean isVisible) {
        if (isVisible) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }
}
