/*
 * Binds the search fragment's views and click handlers by resource id. The constructor writes five
 * view fields on the target and attaches debounced click listeners that call tvCancel and delete.
 * unbind reverses each step once and throws if it is called again.
 */
package com.torvinor.shuimian.help.v;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.Flow2Layout;
import com.zhouyou.recyclerview.XRecyclerView;

public class HelpsSearchFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HelpsSearchFragment target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View cancelView;
    private View deleteView;

    public HelpsSearchFragment_ViewBinding(final HelpsSearchFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // string names the field in that error.
        target.cl_search_history = Utils.findRequiredViewAsType(source, R.id.cl_search_history, "field 'cl_search_history'", ConstraintLayout.class);
        target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
        target.tvHelpsSearch = Utils.findRequiredViewAsType(source, R.id.tv_helps_search, "field 'tvHelpsSearch'", EditText.class);
        target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", Flow2Layout.class);
        target.rvSearchContent = Utils.findRequiredViewAsType(source, R.id.rv_search_content, "field 'rvSearchContent'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'tvCancel'");
        cancelView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding one to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'delete'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
    }

    @Override
    public void unbind() {
        HelpsSearchFragment target = this.target;
        // Throws on a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_search_history = null;
        target.viewStatusBarHeight = null;
        target.tvHelpsSearch = null;
        target.rvSearchHistory = null;
        target.rvSearchContent = null;

        // Clearing the listeners stops the views from keeping a reference to the fragment through
        // the anonymous classes.
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
