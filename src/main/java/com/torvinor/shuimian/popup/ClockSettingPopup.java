/*
 * Lets the user pick an alarm time on two wheels (hours 00 to 23, minutes 00 to 59) and shows how
 * long it is until the alarm rings. Each wheel listener stores its value into selectedHour or
 * selectedMinute, then recomputes the countdown against the time held in calendar. That time is
 * read once at construction, so refreshCalendar must be called for the countdown to use a later
 * "now". Callers read the choice through getSelectedHour and getSelectedMinute.
 */
package com.torvinor.shuimian.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟设置弹窗
 **/

public class ClockSettingPopup extends PopupWindow {

    private View root;
    private Context context;
    private View.OnClickListener clickListener;
    TextView confirmButton, timeText;
    ConstraintLayout hintLayout;
    ImageView bgImage;
    WheelListView hourWheel, minuteWheel;
    /**
     * Both start at the current hour and minute, so the getters return the construction time if
     * neither wheel is moved.
     */
    int selectedHour, selectedMinute;
    /**
     * Reference "now" for both countdown listeners; it does not update on its own and is only
     * replaced by refreshCalendar.
     */
    Calendar calendar = Calendar.getInstance();


    public ClockSettingPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.clickListener = onClickListener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_clock_seting, null);
        confirmButton = root.findViewById(R.id.tv_confirm);
        timeText = root.findViewById(R.id.tv_set_time);
        bgImage = root.findViewById(R.id.iv_home_hint_bg);
        hintLayout = root.findViewById(R.id.cl_hint);


        // Confirm goes to the caller, who reads the chosen time through the getters.
        confirmButton.setOnClickListener(clickListener);

        // An empty listener makes the image clickable, so taps on it are consumed rather than
        // passed on to the dismissing layout.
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

        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);

        // Text shown before any wheel change; it is set as is and not computed from the current
        // time.
        timeText.setText("23小时59分钟后响铃");

        hourWheel = root.findViewById(R.id.wlv_hour);
        List<String> hourList = new ArrayList<>();

        // Labels are zero-padded to two digits, so index i holds the text of value i; for example,
        // index 7 is "07".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add(String.valueOf("0" + i));
            } else {
                hourList.add(String.valueOf(i));
            }
        }

        // Because each index equals its hour, passing the current hour as the index preselects
        // that hour.
        hourWheel.setItems(hourList, calendar.get(Calendar.HOUR_OF_DAY));
        hourWheel.setSelectedTextColor(0xff323f6b);
        hourWheel.setTextSize(23);


        // One LineConfig is built here and shared by both wheels; its divider thickness is 0 dp
        // converted to pixels.
        LineConfig lineConfig = new LineConfig();
        lineConfig.setColor(Color.parseColor("#CCD5EE"));
        lineConfig.setAlpha(40);
        lineConfig.setThick(ConvertUtils.toPx(context, 0f));
        hourWheel.setLineConfig(lineConfig);

        hourWheel.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // parseInt drops the leading zero, so "07" becomes 7.
                selectedHour = Integer.parseInt(item);

                // Both times are counted as minutes since midnight, from 0 to 1439.
                int nowMinutes= (calendar.get(Calendar.HOUR_OF_DAY) * 60 +  calendar.get(Calendar.MINUTE));
                int chosenMinutes= (selectedHour * 60 + selectedMinute);
                int difference = (nowMinutes - chosenMinutes);

                // A positive difference means the chosen time has already passed today, so the
                // alarm is tomorrow. Now 22:30 (1350) and chosen 07:00 (420) give 930, then 1440 -
                // 930 = 510, shown as 8 hours 30 minutes.
                if (difference > 0) {
                    int minutesLeft=1440-difference;
                    int hour=minutesLeft/60;
                    int minute=minutesLeft%60;
                    if (minute==0){
                        timeText.setText(hour + "小时后响铃");
                    }else{
                        timeText.setText(hour + "小时"+minute+"分钟后响铃");
                    }
                } else if (difference < 0) {
                    // A negative difference means the chosen time is later today. Now 22:30 and
                    // chosen 23:15 give 45 minutes, shown without an hours part because hour is 0.
                    int minutesLeft=(chosenMinutes- nowMinutes);
                    int hour=minutesLeft/60;
                    int minute=minutesLeft%60;
                    if (hour==0){
                        timeText.setText(minute + "分钟后响铃");
                    }else{
                        if (minute==0){
                            timeText.setText(hour + "小时后响铃");
                        }else{
                            timeText.setText(hour + "小时"+minute+"分钟后响铃");
                        }
                    }

                } else {
                    // Equal times are shown as a full day ahead, not as zero.
                    timeText.setText("24小时后响铃");
                }

            }
        });

        minuteWheel = root.findViewById(R.id.wlv_minute);
        List<String> minuteList = new ArrayList<>();

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add(String.valueOf("0" + i));
            } else {
                minuteList.add(String.valueOf(i));
            }
        }

        minuteWheel.setItems(minuteList, calendar.get(Calendar.MINUTE));
        minuteWheel.setSelectedTextColor(0xff323f6b);
        minuteWheel.setTextSize(23);


        minuteWheel.setLineConfig(lineConfig);

        minuteWheel.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // Runs the same countdown as the hour wheel, combining the stored selectedHour
                // with the new minute.
                selectedMinute = Integer.parseInt(item);

                int nowMinutes= (calendar.get(Calendar.HOUR_OF_DAY) * 60 +  calendar.get(Calendar.MINUTE));
                int chosenMinutes= (selectedHour * 60 + selectedMinute);
                int difference = (nowMinutes - chosenMinutes);

                // Example: now 08:10 and chosen 08:00 give a difference of 10, so 1430 minutes,
                // shown as 23 hours 50 minutes.
                if (difference > 0) {
                    int minutesLeft=1440-difference;
                    int hour=minutesLeft/60;
                    int minute=minutesLeft%60;
                    if (minute==0){
                        timeText.setText(hour + "小时后响铃");
                    }else{
                        timeText.setText(hour + "小时"+minute+"分钟后响铃");
                    }
                } else if (difference < 0) {
                    int minutesLeft=(chosenMinutes- nowMinutes);
                    int hour=minutesLeft/60;
                    int minute=minutesLeft%60;
                    if (hour==0){
                        timeText.setText(minute + "分钟后响铃");
                    }else{
                        if (minute==0){
                            timeText.setText(hour + "小时后响铃");
                        }else{
                            timeText.setText(hour + "小时"+minute+"分钟后响铃");
                        }
                    }
                } else {
                    timeText.setText("24小时后响铃");
                }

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
     * Returns the hour last chosen on the hour wheel, or the construction-time hour if that wheel
     * was never moved.
     */
    public int getSelectedHour() {
        return selectedHour;
    }

    /**
     * Replaces the "now" used by both listeners; it does not move the wheels, change the selected
     * values or redraw the countdown text.
     */
    public void refreshCalendar() {
        this.calendar = Calendar.getInstance();
    }

    public int getSelectedMinute() {
        return selectedMinute;
    }
}
