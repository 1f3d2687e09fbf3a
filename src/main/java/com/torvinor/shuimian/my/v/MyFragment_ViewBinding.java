/*
 * Binds MyFragment's fields to its layout and maps six clickable views to the fragment's named
 * handlers. tv_exit goes to exit(), the avatar to login(), and the information, order, about and
 * model icons to methods of the same name. A field that also carries a click handler is found once
 * with findRequiredView and then cast, so one lookup serves both. Private copies of the six
 * clickable views let unbind() detach their listeners after it has nulled the fragment's fields;
 * unbind() may run only once.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
    private MyFragment target;

    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_exit, "field 'exit' and method 'exit'");
        // castView checks that the found view is a TextView and throws, naming the field, if it is
        // not.
        target.exit = Utils.castView(view, R.id.tv_exit, "field 'exit'", TextView.class);
        exitView_myFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
        target.viewHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewHeight'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cir_fragment_my_head, "field 'cirHead' and method 'login'");
        target.cirHead = Utils.castView(view, R.id.cir_fragment_my_head, "field 'cirHead'", CircleImageView.class);
        headView_myFragment = view;
        // Debounced, so a fast double tap on the avatar calls login() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.cLayout = Utils.findRequiredViewAsType(source, R.id.cl_fragment_my, "field 'cLayout'", ConstraintLayout.class);
        // These icons have no fragment field; only their click handler is bound.
        view = Utils.findRequiredView(source, R.id.iv_information, "method 'information'");
        informationView_myFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.information();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_order, "method 'order'");
        orderView_myFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.order();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_about, "method 'about'");
        aboutView_myFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_model, "method 'model'");
        modelView_myFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.model();
            }
        });
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind throws here before anything changes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exit = null;
        target.viewHeight = null;
        target.tvName = null;
        target.cirHead = null;
        target.cLayout = null;

        // Removing the listeners releases the anonymous listeners, which hold target.
        exitView_myFragment.setOnClickListener(null);
        exitView_myFragment = null;
        headView_myFragment.setOnClickListener(null);
        headView_myFragment = null;
        informationView_myFragment.setOnClickListener(null);
        informationView_myFragment = null;
        orderView_myFragment.setOnClickListener(null);
        orderView_myFragment = null;
        aboutView_myFragment.setOnClickListener(null);
        aboutView_myFragment = null;
        modelView_myFragment.setOnClickListener(null);
        modelView_myFragment = null;
    }

    private View exitView_myFragment;
    private View headView_myFragment;
    private View informationView_myFragment;
    private View orderView_myFragment;
    private View aboutView_myFragment;
    private View modelView_myFragment;
}
