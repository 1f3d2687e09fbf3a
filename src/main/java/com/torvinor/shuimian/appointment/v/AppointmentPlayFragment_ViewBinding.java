/*
 * Binds AppointmentPlayFragment's status bar view and order list by id, and routes back-icon
 * clicks through a debouncing listener to back(). unbind clears those fields and the listener, and
 * throws if called a second time.
 */
package com.torvinor.shuimian.appointment.v;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class AppointmentPlayFragment_ViewBinding implements Unbinder {
  private AppointmentPlayFragment target;

  private View ivBackView;

  public AppointmentPlayFragment_ViewBinding(final AppointmentPlayFragment target, View source) {
    this.target = target;

    View view;
    target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentPlayFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBarHeight = null;
    target.rvOrder = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
