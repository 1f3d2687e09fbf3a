// Stand-in for EasyXRecyclerView's HelperRecyclerViewAnimAdapter (com.zhouyou:easyrecyclerview, not
// served here): the helper adapter; the rows' entrance animation is not drawn.
package com.zhouyou.recyclerview.adapter;

import android.content.Context;

public abstract class HelperRecyclerViewAnimAdapter<T> extends HelperRecyclerViewAdapter<T> {

    public HelperRecyclerViewAnimAdapter(Context context, int... layoutIds) {
        super(context, layoutIds);
    }
}
