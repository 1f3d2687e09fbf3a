// Stand-in for EasyXRecyclerView's BaseRecyclerViewAdapter (com.zhouyou:easyrecyclerview, not
// served here): an adapter over a typed list with one or more row layouts (checkLayout picks the
// index into the layouts), and row click / long-click listeners that get the row's item and its
// position in the list.
package com.zhouyou.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    protected int[] layoutIds;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public BaseRecyclerViewAdapter(Context context, int... layoutIds) {
        mContext = context;
        this.layoutIds = layoutIds;
    }

    /** The index, in the layouts given to the constructor, of the layout for this row. */
    public int checkLayout(T item, int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return checkLayout(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final HelperRecyclerViewHolder holder = new HelperRecyclerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, mList.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (onItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(v, mList.get(position), position);
                return true;
            }
        });
        return holder;
    }

    /** Replaces the rows with a copy of list. */
    public boolean setListAll(List<T> list) {
        List<T> items = new ArrayList<>(list);
        mList.clear();
        boolean changed = mList.addAll(items);
        notifyDataSetChanged();
        return changed;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public T getData(int index) {
        return mList.get(index);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item, int position);
    }
}
