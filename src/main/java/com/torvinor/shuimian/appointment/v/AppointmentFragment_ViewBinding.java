/*
 * Ties AppointmentFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields and attaches debouncing click listeners that forward to the
 * fragment's onClick or back. unbind reverses this: it clears the fragment's fields, detaches
 * every listener and drops the stored views. It may run only once per binding, because a second
 * call finds target already null and throws.
 */
package com.torvinor.shuimian.appointment.v;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class AppointmentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings are already cleared.
   */
  private AppointmentFragment target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener.
   */
  private View tvAppointmentView;

  private View tvLocationView;

  private View ivBackView;

  private View contentView;

  private View phoneView;

  private View timeView;

  private View locationView;

  public AppointmentFragment_ViewBinding(final AppointmentFragment target, View source) {
    this.target = target;

    View view;
    target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
    target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tv_location is both a field and a click source. It is therefore found once, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment' and method 'onClick'");
    target.tv_appointment = Utils.castView(view, R.id.tv_appointment, "field 'tv_appointment'", TextView.class);
    tvAppointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon has no field in the fragment; only its listener and the stored view exist.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_phone, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_content, "method 'onClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_time, "method 'onClick'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_location, "method 'onClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentFragment target = this.target;
    // Guards against a second unbind; the reference is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_bg = null;
    target.view_statusBarHeight = null;
    target.tvPhone = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.etContent = null;
    target.tv_appointment = null;

    // Listeners are removed before the views are dropped, so the views no longer call into the
    // fragment.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    tvAppointmentView.setOnClickListener(null);
    tvAppointmentView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
