/*
 * Connects AboutFragment to its inflated layout. The constructor looks up both required TextViews
 * and the back button in source and stores the TextViews on the fragment. It also gives the back
 * button a debounced click that calls target.back(). unbind is meant to run once after binding: it
 * clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View backView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.tv_versions = Utils.findRequiredViewAsType(source, R.id.tv_versions, "field 'tv_versions'", TextView.class);
    target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_versions = null;
    target.view_statusBarHeight = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
