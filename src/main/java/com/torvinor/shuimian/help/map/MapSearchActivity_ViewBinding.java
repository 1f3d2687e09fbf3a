/*
 * Connects MapSearchActivity to its views. The constructor finds the status-bar spacer, the search
 * box and the result list and assigns them to the activity's fields. It then wires both iv_back
 * and ams_back to the activity's single onClick(View), passing the clicked view so the activity
 * can tell them apart by id. unbind nulls the three fields and removes both listeners, and throws
 * if it is called twice.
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

public class MapSearchActivity_ViewBinding implements Unbinder {
  private MapSearchActivity target;

  private View viewIvBack;

  private View viewAmsBack;

  public MapSearchActivity_ViewBinding(final MapSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so a layout mismatch
    // fails at binding rather than on later use.
    target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
    target.amsEt = Utils.findRequiredViewAsType(source, R.id.ams_et, "field 'amsEt'", EditText.class);
    target.amsRv = Utils.findRequiredViewAsType(source, R.id.ams_rv, "field 'amsRv'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores a click that comes right after a handled one; p0 is the
    // clicked view, which onClick switches on.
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
    // The target is copied to a local and the field nulled first, so a repeated unbind hits the
    // exception instead of touching cleared views.
    MapSearchActivity target = this.target;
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
