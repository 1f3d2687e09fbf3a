/*
 * Shows a record prompt from pop_record with a message and confirm label set by the caller.
 * Confirm goes to the caller's listener. The delete icon and a tap on the cl_hint layout both
 * close the popup without notifying the caller, and the background image consumes its own taps.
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
 * 记录弹窗
 **/

public class RecordPopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton, contentText;
    ConstraintLayout hintLayout;
    ImageView bgImage, deleteIcon;

    public RecordPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_record, null);
        confirmButton = root.findViewById(R.id.tv_hint_confirm);
        contentText = root.findViewById(R.id.tv_hint_content);
        bgImage = root.findViewById(R.id.iv_home_hint_bg);
        hintLayout = root.findViewById(R.id.cl_hint);
        deleteIcon = root.findViewById(R.id.iv_delete);


        // The delete icon acts as a close button.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
     * Writes directly into the view found in initView, so it can be called before or after the
     * popup is shown.
     */
    public void setContentText(String string) {
        contentText.setText(string);
    }

    public void setConfirmText(String string) {
        confirmButton.setText(string);
    }


}
