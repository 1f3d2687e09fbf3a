/*
 * Base class for TagFlowLayout adapters: it holds the item list and asks subclasses for one view
 * per item.
 */
package com.torvinor.shuimian.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies one view per item to a TagFlowLayout.
 */
public abstract class FlowLayoutAdapter<T> {
    /**
     * Package-private so TagFlowLayout can read it directly. It is kept by reference, so added
     * items appear only at the next setAdapter.
     */
    List<T> datas;

    public FlowLayoutAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View createView(FlowLayout flowLayout, int pos, T t);
}
