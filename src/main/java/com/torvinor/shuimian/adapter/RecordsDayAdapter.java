/*
 * Binds daily sleep records: a score with a grade icon, total sleep time, weekday, date and the
 * start–end time span, showing at most three records.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.RecordsDayBean;
import com.torvinor.shuimian.util.DateUtils;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.text.DecimalFormat;

public class RecordsDayAdapter extends HelperRecyclerViewAdapter<RecordsDayBean> {
    Context context;

    DecimalFormat scoreFormat = new DecimalFormat("#0.0");

    public RecordsDayAdapter(Context context, int... layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder ryViewHolder, int location, RecordsDayBean item) {
        // The score text drops the fraction, while the icon thresholds use the full value. Below
        // 60, below 70, below 85 and 85 up pick record_score4, 2, 3 and 1, so 84.9 shows 84 with
        // record_score3.
        ryViewHolder.setText(R.id.tv_score,(int)item.getScore()+"" );
        if (item.getScore() < 60) {
            ryViewHolder.setImageResource(R.id.iv_score, R.drawable.record_score4);
        } else if (item.getScore() < 70) {
            ryViewHolder.setImageResource(R.id.iv_score, R.drawable.record_score2);
        } else if (item.getScore() < 85) {
            ryViewHolder.setImageResource(R.id.iv_score, R.drawable.record_score3);
        } else {
            ryViewHolder.setImageResource(R.id.iv_score, R.drawable.record_score1);
        }

        // Duration is in seconds, and leftover seconds round the minutes up. 3725 gives h=1 and
        // min=62-60+1=3, shown as 共1h3min; 3599 gives 共60min; 7200 gives 共2h.
        int h = item.getSleepDuration() / 3600;
        int min = item.getSleepDuration() / 60 - h * 60 + (item.getSleepDuration() % 60 > 0 ? 1 : 0);
        if (h == 0) {
            ryViewHolder.setText(R.id.tv_sleep_duration, String.valueOf("共" + min + "min"));
        } else if (min == 0) {
            ryViewHolder.setText(R.id.tv_sleep_duration, String.valueOf("共" + h + "h"));
        } else {
            ryViewHolder.setText(R.id.tv_sleep_duration, String.valueOf("共" + h + "h" + min + "min"));
        }

        ryViewHolder.setText(R.id.tv_dayOfWeek, item.getDayOfWeek());
        // The start time is multiplied by 1000 to become milliseconds for formatDate, whereas
        // formatTime receives the raw start and end values.
        ryViewHolder.setText(R.id.tv_date, DateUtils.formatDate(item.getStartTime() * 1000L));
        ryViewHolder.setText(R.id.tv_time_slot, DateUtils.formatTime(item.getStartTime()) + "-" + DateUtils.formatTime(item.getEndTime()));
    }


    @Override
    public int getItemCount() {
        // At most three rows: the size of mList capped at 3, and 0 when mList is null.
        return mList == null ? 0 : mList.size() < 3 ? mList.size() : 3;
    }

}
