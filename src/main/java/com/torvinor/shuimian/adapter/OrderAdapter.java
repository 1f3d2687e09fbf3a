/*
 * Shows a list of orders, each row giving the goods name, order number and amount paid. Rows are
 * inflated once, their views are bound into a ViewHolder stored as the row's tag, and they are
 * rebound on each getView. The order list is held by reference, so its size and contents are read
 * at call time.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.OrderModel;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderModel> orders;
    private LayoutInflater inflater;

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife fills its fields from the row
     * view in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_order_number)
        TextView tvOrderNumber;

        @BindView(R.id.tv_total_num)
        TextView tvTotalNum;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public OrderAdapter(Context context, List<OrderModel> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The order number gets an order-number label in front and the amount gets ¥. Both values
        // are appended as-is, so their default string form appears unchanged.
        final OrderModel order = orders.get(position);
        holder.tvTitle.setText(order.getGoodsName());
        holder.tvOrderNumber.setText(String.valueOf("订单号：" + order.getOrderNumber()));
        holder.tvTotalNum.setText(String.valueOf("¥" + order.getAmountOfPayment()));

        return convertView;
    }

}
