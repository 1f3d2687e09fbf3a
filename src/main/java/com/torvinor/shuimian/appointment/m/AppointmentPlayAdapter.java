/*
 * Binds each order to a list row showing its position, order number and formatted link effective
 * time, and makes the row's play button open the payment screen for that order by passing its id
 * in a Bundle.
 */
package com.torvinor.shuimian.appointment.m;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

/**
 * @Discription:订单列表的适配器
 */

public class AppointmentPlayAdapter extends HelperRecyclerViewAnimAdapter<OrderInfoModel>{

    Context context;

    public AppointmentPlayAdapter(Context context, int... layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int position, OrderInfoModel item) {
        // Rows are numbered from 1, so the item at position 0 shows "1".
        helper.setText(R.id.tv_num, String.valueOf(position+1));
        helper.setText(R.id.tv_order_number, item.getOrderNumber());
        // The effective time is parsed as a long before formatting, so a non-numeric value throws
        // NumberFormatException while the row is being bound.
        helper.setText(R.id.tv_order_time, DateUtils.formatDate(Long.parseLong(item.getLinkEffectiveTime())));
        // 播放
        helper.setOnClickListener(R.id.tv_play, v -> {
            openPayment(item ,v);
        });
    }

    private static void openPayment(OrderInfoModel itemData , View v) {
        Bundle bundle = new Bundle();
        // Only the order id is passed, under the key "orderInfoId".
        bundle.putInt("orderInfoId",itemData.getId());
        Navigator.showPayment(bundle);
    }
}
