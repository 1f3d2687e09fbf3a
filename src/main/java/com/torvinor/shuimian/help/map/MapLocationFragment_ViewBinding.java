/*
 * Connects MapLocationFragment to its view. The constructor finds the MapView and the back button
 * in source, assigns amMap, and sends debounced back clicks to the fragment's onClick. unbind
 * clears the field and the listener, and throws if it is called a second time.
 */
package com.torvinor.shuimian.help.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.torvinor.shuimian.R;

public class MapLocationFragment_ViewBinding implements Unbinder {
  private MapLocationFragment target;

  private View viewIvBack;

  public MapLocationFragment_ViewBinding(final MapLocationFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks am_map or if that view is not a MapView.
    target.amMap = Utils.findRequiredViewAsType(source, R.id.am_map, "field 'amMap'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MapLocationFragment target = this.target;
    // The target is nulled before the views, so a repeated unbind fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amMap = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
