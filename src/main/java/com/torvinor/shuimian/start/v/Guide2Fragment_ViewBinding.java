/*
 * Looks up Guide2Fragment's five required image views, the stars and four notes, and stores them
 * in its fields. A missing id fails in the constructor with the quoted field name. unbind nulls
 * every bound field and throws if called a second time, since the first call clears target.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class Guide2Fragment_ViewBinding implements Unbinder {
  private Guide2Fragment target;

  public Guide2Fragment_ViewBinding(Guide2Fragment target, View source) {
    this.target = target;

    target.ivStars = Utils.findRequiredViewAsType(source, R.id.iv_stars, "field 'ivStars'", ImageView.class);
    target.ivNotes1 = Utils.findRequiredViewAsType(source, R.id.iv_notes1, "field 'ivNotes1'", ImageView.class);
    target.ivNotes2 = Utils.findRequiredViewAsType(source, R.id.iv_notes2, "field 'ivNotes2'", ImageView.class);
    target.ivNotes3 = Utils.findRequiredViewAsType(source, R.id.iv_notes3, "field 'ivNotes3'", ImageView.class);
    target.ivNotes4 = Utils.findRequiredViewAsType(source, R.id.iv_notes4, "field 'ivNotes4'", ImageView.class);
  }

  @Override
  public void unbind() {
    Guide2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStars = null;
    target.ivNotes1 = null;
    target.ivNotes2 = null;
    target.ivNotes3 = null;
    target.ivNotes4 = null;
  }
}
