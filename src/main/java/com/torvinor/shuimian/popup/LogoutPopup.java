/*
 * Shows a logout confirmation from pop_logout. The confirm button goes to the caller, and the
 * cancel button closes the popup. Touches that reach the root are checked on release: a release
 * above the ll_pop panel closes the popup, and any other touch is swallowed.
 */
package com.torvinor.shuimian.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvinor.shuimian.R;

/**
 * 注销弹窗
 **/
public class LogoutPopup extends PopupWindow {
    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton;

    /**
     * Takes an Activity, which is stored and used as a Context for inflation.
     */
    public LogoutPopup(Activity context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_logout, null);
        // In this layout the confirm button has the id icon_btn_camera.
        confirmButton = root.findViewById(R.id.icon_btn_camera);
        TextView cancelButton = root.findViewById(R.id.icon_btn_cancel);

        confirmButton.setOnClickListener(clickListener);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(root);
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured from the panel's parent, while event.getY is measured from
                // root; the two agree when ll_pop sits directly inside root.
                int height = root.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                // Only the release position is tested, so a drag that starts on the panel and ends
                // above it also closes the popup.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true claims every gesture that reaches root, including ACTION_DOWN,
                // which is needed for the later ACTION_UP to arrive here.
                return true;
            }
        });

    }

}
