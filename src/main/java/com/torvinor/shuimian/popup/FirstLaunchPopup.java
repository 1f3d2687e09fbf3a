/*
 * Shows the first-launch prompt from pop_first. Confirm is handled by the caller's listener, and a
 * tap on the cl_hint layout closes the popup. The background image gets a static handler that does
 * nothing, while onHintClick is bound through this so that it can dismiss this instance.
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

public class FirstLaunchPopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton, contentText;
    ConstraintLayout hintLayout;
    ImageView bgImage;



    public FirstLaunchPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_first, null);
        confirmButton = root.findViewById(R.id.tv_hint_confirm);
        contentText = root.findViewById(R.id.tv_hint_content);
        bgImage = root.findViewById(R.id.iv_home_hint_bg);
        hintLayout = root.findViewById(R.id.cl_hint);


        confirmButton.setOnClickListener(clickListener);
        // A static method reference works here because the handler uses no instance state.
        bgImage.setOnClickListener(FirstLaunchPopup::onBgClick);
        hintLayout.setOnClickListener(this::onHintClick);


        this.setContentView(root);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A transparent drawable, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    // Consumes taps on the image so they don't dismiss the popup
    private static void onBgClick(View view) {
    }

    /**
     * Bound to hintLayout; it closes the popup without calling the caller's listener.
     */
    private void onHintClick(View view) {
        dismiss();
    }

}
