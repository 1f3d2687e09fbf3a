/*
 * Binds MusicSetting1Fragment's grid: the constructor writes the view into the fragment's
 * package-private field and unbind clears it again. Each binding can be unbound only once.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class MusicSetting1Fragment_ViewBinding implements Unbinder {
  private MusicSetting1Fragment target;

  /**
   * gv_music is bound to musicList, and a missing view throws at bind time.
   */
  public MusicSetting1Fragment_ViewBinding(MusicSetting1Fragment target, View source) {
    this.target = target;

    target.musicList = Utils.findRequiredViewAsType(source, R.id.gv_music, "field 'musicList'", GridView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing the field drops the view reference.
    MusicSetting1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicList = null;
  }
}
