/*
 * Lets the user choose how many minutes music keeps playing, from a fixed set between 10 and 120,
 * and shows the matching stop message. The wheel listener updates both the label and
 * selectedMinutes. The caller reads that value through getSelectedMinutes, for example when its
 * confirm listener runs.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.ConvertUtils;
import cn.addapp.pickers.widget.WheelListView;

import com.torvinor.shuimian.R;

/**
 * 音乐定时器弹窗
 **/
public class MusicTimerPopup extends PopupWindow {

    private View root;
    private Context context;

    private View.OnClickListener clickListener;
    TextView confirmButton, timeText;
    ConstraintLayout hintLayout;
    ImageView bgImage;
    WheelListView timeWheel;
    /**
     * The default of 20 matches the wheel's initial index 1, so the getter agrees with the wheel
     * before any scroll.
     */
    int selectedMinutes = 20;


    public MusicTimerPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_music_time_seting, null);
        confirmButton = root.findViewById(R.id.tv_confirm);
        timeText = root.findViewById(R.id.tv_set_time);
        bgImage = root.findViewById(R.id.iv_home_hint_bg);
        hintLayout = root.findViewById(R.id.cl_hint);


        confirmButton.setOnClickListener(clickListener);
        // The empty listener makes the image consume taps, so they do not reach the dismissing
        // layout.
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        timeWheel = root.findViewById(R.id.wlv_time);

        // Values go up in steps of 10 to 60, then 90 and 120; index 1 is "20".
        timeWheel.setItems(new String[]{"10", "20", "30", "40", "50", "60", "90", "120"}, 1);
        timeWheel.setSelectedTextColor(0xff323f6b);


        LineConfig config = new LineConfig();
        config.setColor(Color.parseColor("#CCD5EE"));
        config.setAlpha(40);
        // A divider thickness of 0 dp converted to pixels.
        config.setThick(ConvertUtils.toPx(context, 0f));
        timeWheel.setLineConfig(config);

        timeWheel.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String item) {
                Log.e("aaaaaaaa", item);
                // The label and the stored value are both taken from the same item text.
                timeText.setText(item + "分钟后停止播放");
                // Every item is a plain decimal string, so parseInt does not fail on these values.
                selectedMinutes = Integer.parseInt(item);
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
     * The value is in minutes, as listed on the wheel.
     */
    public int getSelectedMinutes() {
        return selectedMinutes;
    }
}
