/*
 * Looks up MusicSetting2Fragment's lv_music ListView in the inflated layout, failing if it is
 * absent or not a ListView, and clears that field on unbind, which may run only once.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class MusicSetting2Fragment_ViewBinding implements Unbinder {
  private MusicSetting2Fragment target;

  public MusicSetting2Fragment_ViewBinding(MusicSetting2Fragment target, View source) {
    this.target = target;

    target.lvMusic = Utils.findRequiredViewAsType(source, R.id.lv_music, "field 'lvMusic'", ListView.class);
  }

  @Override
  public void unbind() {
    MusicSetting2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMusic = null;
  }
}
