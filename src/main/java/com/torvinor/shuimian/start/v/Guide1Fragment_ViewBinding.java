/*
 * Looks up Guide1Fragment's three required image views and stores them in its fields; a missing id
 * fails in the constructor with the quoted field name. unbind nulls those fields. It throws if
 * called a second time, since the first call clears target.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class Guide1Fragment_ViewBinding implements Unbinder {
  private Guide1Fragment target;

  public Guide1Fragment_ViewBinding(Guide1Fragment target, View source) {
    this.target = target;

    target.ivStars = Utils.findRequiredViewAsType(source, R.id.iv_stars, "field 'ivStars'", ImageView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.ivMonitoring = Utils.findRequiredViewAsType(source, R.id.iv_monitoring, "field 'ivMonitoring'", ImageView.class);
  }

  @Override
  public void unbind() {
    Guide1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStars = null;
    target.ivPhone = null;
    target.ivMonitoring = null;
  }
}
