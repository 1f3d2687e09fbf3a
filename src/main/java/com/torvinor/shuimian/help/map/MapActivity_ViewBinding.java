/*
 * Connects MapActivity to its inflated layout. The constructor looks up the map, the list and two
 * image views by resource id and stores them in the activity's fields. It also gives four views a
 * debounced click listener, and every listener forwards to target.onClick. The clicked views are
 * kept in this object's own fields so that unbind can later detach their listeners. unbind works
 * only once, because the first call sets target to null.
 */
package com.torvinor.shuimian.help.map;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View amLocationView;

  private View amSearchView;

  private View ivBackView;

  private View tvSubmitView;

  /**
   * source is the root searched for each id; a required lookup fails when an id is missing, and
   * the quoted description names the field or method in that error.
   */
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.amMap = Utils.findRequiredViewAsType(source, R.id.am_map, "field 'amMap'", MapView.class);
    // The field rvPlaces is filled from the view with id rv_chat.
    target.rvPlaces = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvPlaces'", XRecyclerView.class);
    // This view is both stored on the target and clicked, so it is looked up once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.am_location, "field 'am_location' and method 'onClick'");
    target.am_location = Utils.castView(view, R.id.am_location, "field 'am_location'", ImageView.class);
    amLocationView = view;
    // The listener is an anonymous class that captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.am_search, "field 'am_search' and method 'onClick'");
    target.am_search = Utils.castView(view, R.id.am_search, "field 'am_search'", ImageView.class);
    amSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back and tv_submit only take clicks and have no field on the activity, so this binding is
    // the only holder of these views.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A repeated unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amMap = null;
    target.rvPlaces = null;
    target.am_location = null;
    target.am_search = null;

    // Removing each listener drops the view's reference to the captured activity before the view
    // reference itself is cleared.
    amLocationView.setOnClickListener(null);
    amLocationView = null;
    amSearchView.setOnClickListener(null);
    amSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
