/*
 * Binds OrderInformationFragment's views into its fields and wires clicks on three views to
 * appointment, history and back. The constructor looks up each id in source, and unbind later
 * nulls the fields and removes the listeners. It can be unbound only once; a second call throws.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class OrderInformationFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the fragment's fields. It is set to null once unbound, which marks
     * the bindings as cleared.
     */
    private OrderInformationFragment target;

    /**
     * These views are held only so unbind can detach their click listeners.
     */
    private View appointmentView;
    private View historyView;
    private View backView;

    public OrderInformationFragment_ViewBinding(final OrderInformationFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType throws, naming the quoted field, when the id is
        // missing or the view has another type.
        target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
        target.tvPhonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tvPhonenumber'", TextView.class);
        target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_deliveryAddress, "field 'tvDeliveryAddress'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'tvOrderTime'", TextView.class);
        target.tvAmountOfPayment = Utils.findRequiredViewAsType(source, R.id.tv_amountOfPayment, "field 'tvAmountOfPayment'", TextView.class);
        // This view is both a field and a click target, so it is found once, cast for the field,
        // and kept for its listener.
        view = Utils.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment' and method 'appointment'");
        target.tv_appointment = Utils.castView(view, R.id.tv_appointment, "field 'tv_appointment'", TextView.class);
        appointmentView = view;
        // The anonymous listener captures target. The debouncing base class filters rapid repeat
        // clicks, so a quick double tap does not run appointment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appointment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'history'");
        target.tvHistory = Utils.castView(view, R.id.tv_history, "field 'tvHistory'", TextView.class);
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.history();
            }
        });
        // The back view has no field; it only gets a listener that calls back().
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        OrderInformationFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so even a partial unbind counts as done.
        this.target = null;

        target.view_statusBarHeight = null;
        target.tvGoodsName = null;
        target.tvType = null;
        target.tvOrderNumber = null;
        target.tvReceiver = null;
        target.tvPhonenumber = null;
        target.tvDeliveryAddress = null;
        target.tvOrderTime = null;
        target.tvAmountOfPayment = null;
        target.tv_appointment = null;
        target.tvHistory = null;

        // Removing the listeners drops the references they hold to the fragment through the
        // captured target.
        appointmentView.setOnClickListener(null);
        appointmentView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
