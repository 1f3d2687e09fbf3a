/*
 * Shows the record prompt for a signed-out user from pop_record_no_login. The confirm button, the
 * background image and the cl_hint layout all go to the caller's single listener, and this class
 * never calls dismiss. The caller must therefore tell the views apart and close the popup itself.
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
 * 记录弹窗（未登录）
 **/

public class RecordNoLoginPopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton, contentText;
    ConstraintLayout hintLayout;
    ImageView bgImage, deleteIcon;

    public RecordNoLoginPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_record_no_login, null);
        // Lets the root take focus even in touch mode.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        confirmButton = root.findViewById(R.id.tv_hint_confirm);
        contentText = root.findViewById(R.id.tv_hint_content);
        bgImage = root.findViewById(R.id.iv_home_hint_bg);
        hintLayout = root.findViewById(R.id.cl_hint);
        deleteIcon = root.findViewById(R.id.iv_delete);


        // All three views share one listener, so the caller can branch on the clicked view's id.
        confirmButton.setOnClickListener(clickListener);
        bgImage.setOnClickListener(clickListener);
        hintLayout.setOnClickListener(clickListener);


        this.setContentView(root);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

}
