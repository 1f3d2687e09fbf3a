// Stand-in for EasyXRecyclerView's HelperRecyclerViewAdapter (com.zhouyou:easyrecyclerview, not
// served here): binds each row through HelperBindData with a HelperRecyclerViewHolder.
package com.zhouyou.recyclerview.adapter;

import android.content.Context;

public abstract class HelperRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public HelperRecyclerViewAdapter(Context context, int... layoutIds) {
        super(context, layoutIds);
    }

    @Override
    public void onBindViewHolder(HelperRecyclerViewHolder holder, int position) {
        HelperBindData(holder, position, mList.get(position));
    }

    protected abstract void HelperBindData(HelperRecyclerViewHolder viewHolder, int position, T item);
}
