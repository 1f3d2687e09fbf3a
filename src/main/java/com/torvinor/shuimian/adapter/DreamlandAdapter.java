/*
 * ListView adapter that shows one title and one icon per row and tracks at most one selected row
 * in selectedPosition. toggleSelection and setSelectedPosition change that index and call
 * notifyDataSetChanged, which makes the list call getView again so every visible row redraws in
 * its normal or selected look. getView reuses rows through a ViewHolder kept in each row's tag, so
 * each call must set everything it draws.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvinor.shuimian.R;

import java.util.List;

/**
 * Single-choice adapter: each position has a fixed icon pair, so titles must hold at most six
 * entries or getView throws ArrayIndexOutOfBoundsException.
 */
public class DreamlandAdapter extends BaseAdapter {
    private Context context;
    private List<String> titles;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, since real positions start at 0.
     */
    private int selectedPosition = -1;
    /**
     * Index i holds the icon of row i. selectedIcons must keep the same length and order, so that
     * a selected row swaps to its own highlighted icon.
     */
    private int[] normalIcons = {R.drawable.dreamland_state_1_no, R.drawable.dreamland_state_2_no, R.drawable.dreamland_state_3_no, R.drawable.dreamland_state_4_no, R.drawable.dreamland_state_5_no, R.drawable.dreamland_state_6_no};
    private int[] selectedIcons = {R.drawable.dreamland_state_1_yes, R.drawable.dreamland_state_2_yes, R.drawable.dreamland_state_3_yes, R.drawable.dreamland_state_4_yes, R.drawable.dreamland_state_5_yes, R.drawable.dreamland_state_6_yes};

    public DreamlandAdapter(Context context, List<String> titles) {
        this.context = context;
        // The list is kept by reference, so changes made to it by the caller show only after a
        // notifyDataSetChanged.
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Tapping the selected row again clears it (back to -1); tapping any other row replaces the
     * previous selection.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        // The selection lives in the adapter, not in the views, so without this call the rows
        // would keep their old icons until they are scrolled and rebound.
        notifyDataSetChanged();
    }

    /**
     * Unlike toggleSelection this never clears on a repeat; pass -1 to clear.
     */
    public void setSelectedPosition(int position) {
        // 直接设置选中状态
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // titles must be non-null; the row count always follows its current size.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids move with the rows if titles is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // two child views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the row itself; parent is passed
            // only so the row gets the right layout params.
            convertView = inflater.inflate(R.layout.item_msgv_music, parent, false);
            holder.title = convertView.findViewById(R.id.tv_music);
            holder.icon = convertView.findViewById(R.id.iv_music);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colour and icon are reset to the unselected state first because a recycled view may
        // still show another row's selected state.
        holder.title.setTextColor(ContextCompat.getColor(context, R.color.before_sleep_no));
        holder.title.setText(titles.get(position));

        // Example: with selectedPosition 1, row 1 gets selectedIcons[1] and the before_sleep_yes
        // colour, while rows 0 and 2 keep normalIcons[0] and normalIcons[2] and the
        // before_sleep_no colour.
        holder.icon.setImageResource(normalIcons[position]);
        if (selectedPosition == position) {
            holder.icon.setImageResource(selectedIcons[position]);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.before_sleep_yes));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
