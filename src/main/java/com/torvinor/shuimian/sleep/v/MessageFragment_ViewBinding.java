/*
 * Connects MessageFragment's annotated fields and back-button click to the inflated layout, and
 * clears them afterwards. The constructor looks each view up by id in source and fails if a view
 * is missing or has the wrong type. Clicks on iv_back go through a debouncing listener to back().
 * unbind may run only once: a second call throws. It nulls the fields and detaches the click
 * listener.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

//视图绑定
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View backView;

  public MessageFragment_ViewBinding(final MessageFragment fragment, View source) {
    this.target = fragment;

    fragment.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
    fragment.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    fragment.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rv_message'", XRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The view is kept in backView so unbind can remove its listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.back();
      }
    });
  }

  @Override
  public void unbind() {
    final MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBarHeight = null;
    target.llHint = null;
    target.rv_message = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
