/*
 * Shows a full-screen popup inflated from pop_photo_pick with two text buttons. Their clicks go to
 * the listeners the caller passes in. Their labels can be changed after construction.
 */
package com.torvinor.shuimian.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvinor.shuimian.R;

/**
 * 底部选择弹窗：相册 / 拍照（文字可改）
 **/
public class PhotoPickPopup extends PopupWindow {
    private View root;
    TextView selectButton, cameraButton;

    /**
     * Each button goes to its listener, which dismisses the popup itself; a tap on the dimmed
     * background closes it.
     */
    public PhotoPickPopup(Activity activity, View.OnClickListener selectListener, View.OnClickListener cameraListener) {
        super(activity);
        // Inflating with a null parent means the layout's root params are not applied, so the
        // width and height set below decide the popup's size.
        root = LayoutInflater.from(activity).inflate(R.layout.pop_photo_pick, null);
        selectButton = root.findViewById(R.id.tv_photo_select);
        cameraButton = root.findViewById(R.id.tv_photo_camera);
        selectButton.setOnClickListener(selectListener);
        cameraButton.setOnClickListener(cameraListener);
        // The root only gets clicks that land outside the buttons, because the buttons have their
        // own listeners and take their own taps.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(root);
        // With clipping off, the popup window may extend past the screen edges, over the system
        // bars.
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive the back key and outside touches.
        this.setFocusable(true);
        // The background is fully transparent, so only what the layout draws is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setSelectText(String string) {
        selectButton.setText(string);
    }

    public void setCameraText(String string) {
        cameraButton.setText(string);
    }
}
