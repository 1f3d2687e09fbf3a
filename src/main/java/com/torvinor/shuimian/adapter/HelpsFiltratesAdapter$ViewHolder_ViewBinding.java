/*
 * Wires the two views of a filter-group row into its ViewHolder. The constructor looks up each
 * view by id and casts it, failing at once if one is absent or of the wrong type. unbind nulls
 * both fields and clears the target, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.torvinor.shuimian.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.flowlayout.TagFlowLayout;

public class HelpsFiltratesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpsFiltratesAdapter.ViewHolder target;

  public HelpsFiltratesAdapter$ViewHolder_ViewBinding(HelpsFiltratesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tfl_modle = Utils.findRequiredViewAsType(source, R.id.tfl_modle, "field 'tfl_modle'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    HelpsFiltratesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tfl_modle = null;
  }
}
