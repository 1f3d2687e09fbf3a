/*
 * Wires RecordsFragment's views to their fields and routes clicks on the three tab labels to
 * selectTab. Each tab is found as a required view, cast to TextView and kept in its own field, so
 * unbind can remove its click listener later. unbind nulls the target's fields, detaches the three
 * listeners and nulls the stored views. A second unbind throws IllegalStateException because the
 * first one cleared target.
 */
package com.torvinor.shuimian.records.v;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.MyViewPager;

public class RecordsFragment_ViewBinding implements Unbinder {
  private RecordsFragment target;

  private View monthView;

  private View weekView;

  private View dayView;

  public RecordsFragment_ViewBinding(final RecordsFragment target, View source) {
    this.target = target;

    View view;
    // The same view object is cast into the fragment's field and also stored in dayView, so later
    // listener removal reaches the label the fragment uses.
    view = Utils.findRequiredView(source, R.id.tv_records_day, "field 'tv_records_day' and method 'selectTab'");
    target.tv_records_day = Utils.castView(view, R.id.tv_records_day, "field 'tv_records_day'", TextView.class);
    dayView = view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession before they reach
    // selectTab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_records_week, "field 'tv_records_week' and method 'selectTab'");
    target.tv_records_week = Utils.castView(view, R.id.tv_records_week, "field 'tv_records_week'", TextView.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_records_month, "field 'tv_records_month' and method 'selectTab'");
    target.tv_records_month = Utils.castView(view, R.id.tv_records_month, "field 'tv_records_month'", TextView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    // The remaining views are bound to fields only, with no listeners.
    target.viewHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewHeight'", TextView.class);
    target.vp_records = Utils.findRequiredViewAsType(source, R.id.vp_records, "field 'vp_records'", MyViewPager.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.tv_fragment_records_no_data, "field 'noData'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_records_day = null;
    target.tv_records_week = null;
    target.tv_records_month = null;
    target.viewHeight = null;
    target.vp_records = null;
    target.noData = null;

    // Listeners are removed through the stored views rather than the target's fields, which are
    // already null by this point.
    dayView.setOnClickListener(null);
    dayView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    monthView.setOnClickListener(null);
    monthView = null;
  }
}
