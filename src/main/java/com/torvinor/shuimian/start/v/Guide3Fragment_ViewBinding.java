/*
 * Looks up Guide3Fragment's three required image views and stores them in its fields; a missing id
 * fails in the constructor with the quoted field name. unbind nulls those fields. It throws if
 * called a second time, since the first call clears target.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class Guide3Fragment_ViewBinding implements Unbinder {
  private Guide3Fragment target;

  public Guide3Fragment_ViewBinding(Guide3Fragment target, View source) {
    this.target = target;

    target.ivStars = Utils.findRequiredViewAsType(source, R.id.iv_stars, "field 'ivStars'", ImageView.class);
    target.iv_table = Utils.findRequiredViewAsType(source, R.id.iv_table, "field 'iv_table'", ImageView.class);
    target.iv_single = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'iv_single'", ImageView.class);
  }

  @Override
  public void unbind() {
    Guide3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStars = null;
    target.iv_table = null;
    target.iv_single = null;
  }
}
