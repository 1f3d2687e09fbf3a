/*
 * Binds past appointment records, each row showing a state badge and a creation time.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.graphics.Color;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.HistoryAppointmentModel;
import com.torvinor.shuimian.util.DateUtils;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

public class HistoryAppointmentAdapter extends HelperRecyclerViewAnimAdapter<HistoryAppointmentModel> {
    Context context;

    public HistoryAppointmentAdapter(Context context, int... layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int location, HistoryAppointmentModel item) {
        // Results 0 and 1 share the blue badge with different text, and 2 uses the red failure
        // badge. Any other value matches no case and leaves tv_state as a previous bind set it.
        switch (item.getAppointmentResult()) {
            case 0:
                helper.setText(R.id.tv_state, "预约中");
                helper.setBackgroundRes(R.id.tv_state, R.drawable.payment_state_bg);
                helper.setTextColor(R.id.tv_state, Color.parseColor("#2a71c6"));
                break;
            case 1:
                helper.setText(R.id.tv_state, "预约成功");
                helper.setBackgroundRes(R.id.tv_state, R.drawable.payment_state_bg);
                helper.setTextColor(R.id.tv_state, Color.parseColor("#2a71c6"));
                break;
            case 2:
                helper.setText(R.id.tv_state, "预约失败");
                helper.setTextColor(R.id.tv_state, Color.parseColor("#E66966"));
                helper.setBackgroundRes(R.id.tv_state, R.drawable.payment_state_failure_bg);
                break;
        }
        // A created value of 0 is shown as the current time. Otherwise it is formatted as
        // milliseconds, the unit of that fallback, with the pattern yyyy-MM-dd HH:mm, which keeps
        // minutes but drops seconds.
        String created = DateUtils.format(item.getCreated() == 0 ? System.currentTimeMillis() : item.getCreated(), "yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_time, created);
    }
}
