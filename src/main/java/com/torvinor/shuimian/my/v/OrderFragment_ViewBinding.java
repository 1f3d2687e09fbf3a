/*
 * Attaches OrderFragment to its layout by storing six required views in the fragment's fields.
 * Debounced listeners route the back icon to back() and tv_switch_account to switch_account(). The
 * two clickable views have no fragment field, so they are kept here for unbind(). unbind() nulls
 * the six fields, detaches both listeners and throws on a second call. The fragment's initView and
 * onScroll read these fields, so they are usable only between construction and unbind().
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.MyScrollView;
import com.privano.base.widget.MyScrollListView;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has a different
        // type.
        target.iv_order_scenario = Utils.findRequiredViewAsType(source, R.id.iv_order_scenario, "field 'iv_order_scenario'", ImageView.class);
        target.mslv_order = Utils.findRequiredViewAsType(source, R.id.mslv_order, "field 'mslv_order'", MyScrollListView.class);
        target.msv_order = Utils.findRequiredViewAsType(source, R.id.msv_order, "field 'msv_order'", MyScrollView.class);
        target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
        target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
        target.cl_no_message = Utils.findRequiredViewAsType(source, R.id.cl_no_message, "field 'cl_no_message'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView_orderFragment = view;
        // Debounced, so a quick double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switch_account, "method 'switch_account'");
        switchAccountView_orderFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switch_account();
            }
        });
    }

    @Override
    public void unbind() {
        OrderFragment target = this.target;
        // Throws on a repeat call, leaving the state unchanged.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_order_scenario = null;
        target.mslv_order = null;
        target.msv_order = null;
        target.ll_head = null;
        target.view_statusBarHeight = null;
        target.cl_no_message = null;

        // Detaching the listeners releases their hold on the fragment through target.
        backView_orderFragment.setOnClickListener(null);
        backView_orderFragment = null;
        switchAccountView_orderFragment.setOnClickListener(null);
        switchAccountView_orderFragment = null;
    }

    private View backView_orderFragment;
    private View switchAccountView_orderFragment;
}
