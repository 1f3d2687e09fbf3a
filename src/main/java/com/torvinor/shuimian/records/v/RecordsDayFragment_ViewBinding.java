/*
 * Binds the day fragment's XRecyclerView from the inflated view by id and clears it on unbind. A
 * second unbind throws IllegalStateException because the first one nulls target.
 */
package com.torvinor.shuimian.records.v;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class RecordsDayFragment_ViewBinding implements Unbinder {
  private RecordsDayFragment target;

  public RecordsDayFragment_ViewBinding(RecordsDayFragment target, View source) {
    this.target = target;

    target.dayRecycler = Utils.findRequiredViewAsType(source, R.id.rv_records_day, "field 'dayRecycler'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordsDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayRecycler = null;
  }
}
