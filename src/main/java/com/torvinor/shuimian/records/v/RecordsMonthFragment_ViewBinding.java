/*
 * Connects RecordsMonthFragment's @BindView fields and @OnClick methods to its inflated layout
 * through ButterKnife's Utils helpers. The constructor looks up each id in the source view, casts
 * it to the field's type and assigns it on the fragment. The two arrow images also get click
 * listeners that call last() and next(). unbind() undoes this: it clears the target, sets every
 * bound field to null and detaches both listeners. Calling it a second time throws.
 */
package com.torvinor.shuimian.records.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.MonthlyReportView;
import com.torvinor.shuimian.m.view.RoundView;

public class RecordsMonthFragment_ViewBinding implements Unbinder {
    /**
     * This field becomes null in unbind(), and that null is the check that rejects a second
     * unbind.
     */
    private RecordsMonthFragment target;
    /**
     * Kept only so that unbind() can remove the listener set on the previous-month arrow.
     */
    private View lastView;
    /**
     * Kept only so that unbind() can remove the listener set on the next-month arrow.
     */
    private View nextView;

    public RecordsMonthFragment_ViewBinding(final RecordsMonthFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, and the message names the field.
        target.roundv_records_month_deep_sleep = Utils.findRequiredViewAsType(source, R.id.roundv_records_month_deep_sleep, "field 'roundv_records_month_deep_sleep'", RoundView.class);
        target.roundv_records_month_shallow_sleep = Utils.findRequiredViewAsType(source, R.id.roundv_records_month_shallow_sleep, "field 'roundv_records_month_shallow_sleep'", RoundView.class);
        target.roundv_records_month_wake_sleep = Utils.findRequiredViewAsType(source, R.id.roundv_records_month_wake_sleep, "field 'roundv_records_month_wake_sleep'", RoundView.class);
        target.tv_compared_to_last_month = Utils.findRequiredViewAsType(source, R.id.tv_compared_to_last_month, "field 'tv_compared_to_last_month'", TextView.class);
        target.tv_average_sleep_time = Utils.findRequiredViewAsType(source, R.id.tv_average_sleep_time, "field 'tv_average_sleep_time'", TextView.class);
        // The arrow is looked up once as a plain View, so the same reference can be cast into the
        // field and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.iv_last, "field 'iv_last' and method 'last'");
        target.iv_last = Utils.castView(view, R.id.iv_last, "field 'iv_last'", ImageView.class);
        lastView = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous one has been
        // handled, so a fast double tap does not call last() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.last();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'next'");
        target.iv_next = Utils.castView(view, R.id.iv_next, "field 'iv_next'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
        target.mrv_records_month = Utils.findRequiredViewAsType(source, R.id.mrv_records_month, "field 'mrv_records_month'", MonthlyReportView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local before it is cleared, so the steps that follow can still
        // reach the fragment.
        RecordsMonthFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.roundv_records_month_deep_sleep = null;
            target.roundv_records_month_shallow_sleep = null;
            target.roundv_records_month_wake_sleep = null;
            target.tv_compared_to_last_month = null;
            target.tv_average_sleep_time = null;
            target.iv_last = null;
            target.iv_next = null;
            target.tv_month = null;
            target.mrv_records_month = null;
            target.scrollView = null;
            // Removing the listeners means the arrow views no longer refer to the fragment through
            // the anonymous listener classes.
            lastView.setOnClickListener(null);
            lastView = null;
            nextView.setOnClickListener(null);
            nextView = null;
        }
    }
}
