/*
 * Connects a HistoryAppointmentFragment to its inflated layout. The constructor finds the
 * status-bar text view, the main view and the history XRecyclerView, stores them in the fragment's
 * fields, and sends taps on the back and image views to the fragment's onClick. unbind reverses
 * all of this and may run only once, after the constructor.
 */
package com.torvinor.shuimian.appointment.v;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class HistoryAppointmentFragment_ViewBinding implements Unbinder {
  private HistoryAppointmentFragment target;

  /**
   * Holds the back view so that unbind can remove its click listener.
   */
  private View view1;

  /**
   * Holds the image view so that unbind can remove its click listener.
   */
  private View view2;

  public HistoryAppointmentFragment_ViewBinding(final HistoryAppointmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
    target.mainView = Utils.findRequiredView(source, R.id.MainView, "field 'mainView'");
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view1 = view;
    // The debouncing listener calls doClick once for a quick burst of taps, so one tap leads to a
    // single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryAppointmentFragment target = this.target;
    // A second unbind stops here; without this check it would fail on the already nulled view1
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.viewStatusBarHeight = null;
    target.mainView = null;
    target.rv_history = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
