/*
 * Binds a MapSearchFragment to views found in source. The status-bar spacer, search box and result
 * list go into its fields. Both iv_back and ams_back send debounced clicks to the fragment's
 * onClick(View), with the clicked view as the argument. unbind nulls the fields and listeners; the
 * target reference is cleared first, so a second call throws IllegalStateException.
 */
package com.torvinor.shuimian.help.map;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class MapSearchFragment_ViewBinding implements Unbinder {
  private MapSearchFragment target;

  private View viewIvBack;

  private View viewAmsBack;

  public MapSearchFragment_ViewBinding(final MapSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view type differs, so a
    // mismatch shows up at bind time.
    target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
    target.amsEt = Utils.findRequiredViewAsType(source, R.id.ams_et, "field 'amsEt'", EditText.class);
    target.amsRv = Utils.findRequiredViewAsType(source, R.id.ams_rv, "field 'amsRv'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // Both buttons share one handler; the fragment tells them apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ams_back, "method 'onClick'");
    viewAmsBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing views is what makes a second unbind throw instead of
    // running again.
    MapSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBarHeight = null;
    target.amsEt = null;
    target.amsRv = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewAmsBack.setOnClickListener(null);
    viewAmsBack = null;
  }
}
