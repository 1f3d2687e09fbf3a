/*
 * Connects RecordsWeekFragment's @BindView fields and @OnClick methods to its inflated layout
 * through ButterKnife's Utils helpers. The constructor finds each id in the source view, casts it
 * to the field's type and assigns it on the fragment. The previous-week and next-week arrows also
 * get click listeners that call last() and next(). unbind() sets every bound field to null,
 * detaches both listeners and clears the target. A second call throws.
 */
package com.torvinor.shuimian.records.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.RoundView;
import com.torvinor.shuimian.m.view.SleepMapView;

public class RecordsWeekFragment_ViewBinding implements Unbinder {
    /**
     * This field becomes null in unbind(), and that null is the check that rejects a second
     * unbind.
     */
    private RecordsWeekFragment target;
    /**
     * Kept only so that unbind() can remove the listener on the previous-week arrow.
     */
    private View lastView;
    /**
     * Kept only so that unbind() can remove the listener on the next-week arrow.
     */
    private View nextView;

    public RecordsWeekFragment_ViewBinding(final RecordsWeekFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // SleepMapView.
        target.smv_records_week = Utils.findRequiredViewAsType(source, R.id.smv_records_week, "field 'smv_records_week'", SleepMapView.class);
        // The arrow is looked up once as a plain View, so the same reference can fill the field
        // and receive the listener.
        view = Utils.findRequiredView(source, R.id.iv_last, "field 'iv_last' and method 'last'");
        target.iv_last = Utils.castView(view, R.id.iv_last, "field 'iv_last'", ImageView.class);
        lastView = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous one has been
        // handled, so a fast double tap does not shift back two weeks.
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
        target.tv_records_week = Utils.findRequiredViewAsType(source, R.id.tv_records_week, "field 'tv_records_week'", TextView.class);
        target.tv_average_sleep_time = Utils.findRequiredViewAsType(source, R.id.tv_average_sleep_time, "field 'tv_average_sleep_time'", TextView.class);
        target.tv_compared_to_last_week = Utils.findRequiredViewAsType(source, R.id.tv_compared_to_last_week, "field 'tv_compared_to_last_week'", TextView.class);
        target.roundv_records_week_deep_sleep = Utils.findRequiredViewAsType(source, R.id.roundv_records_week_deep_sleep, "field 'roundv_records_week_deep_sleep'", RoundView.class);
        target.roundv_records_week_shallow_sleep = Utils.findRequiredViewAsType(source, R.id.roundv_records_week_shallow_sleep, "field 'roundv_records_week_shallow_sleep'", RoundView.class);
        target.roundv_records_week_wake_sleep = Utils.findRequiredViewAsType(source, R.id.roundv_records_week_wake_sleep, "field 'roundv_records_week_wake_sleep'", RoundView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local before it is cleared, so the field clearing that follows
        // can still reach the fragment.
        RecordsWeekFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.smv_records_week = null;
            target.iv_last = null;
            target.iv_next = null;
            target.tv_records_week = null;
            target.tv_average_sleep_time = null;
            target.tv_compared_to_last_week = null;
            target.roundv_records_week_deep_sleep = null;
            target.roundv_records_week_shallow_sleep = null;
            target.roundv_records_week_wake_sleep = null;
            // Removing the listeners means the arrow views no longer refer to the fragment through
            // the anonymous listener classes.
            lastView.setOnClickListener(null);
            lastView = null;
            nextView.setOnClickListener(null);
            nextView = null;
        }
    }
}
