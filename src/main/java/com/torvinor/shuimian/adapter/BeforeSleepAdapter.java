/*
 * Shows a fixed list of up to six pre-sleep labels, each with an icon, and lets several be
 * selected at once. The selection is a list of row positions shared by toggleSelection,
 * setSelectedItems and getView. Each change calls notifyDataSetChanged, and getView then repaints
 * every visible row: selected positions get the "yes" icon and color, all others the "no" ones.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BeforeSleepAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> labels;
    private Context context;
    /**
     * Holds row positions, not label values, because getView tests membership with
     * contains(position). It starts empty; setSelectedItems replaces it, and passing null there
     * makes the next contains call throw.
     */
    private List<Integer> selectedItems;  // 存储被选中的值

    /**
     * Flips one position in or out. If it is present, the iterator pass drops every copy, so
     * duplicates left by setSelectedItems are cleared too; if absent, it is appended. Example:
     * [1,3] toggled with 3 gives [1]; toggled with 4 gives [1,3,4].
     */
    public void toggleSelection(int value) {
        boolean exists = selectedItems.contains(value);
        if (exists) {
            for (Iterator<Integer> iterator = selectedItems.iterator(); iterator.hasNext();) {
                int selected = iterator.next();
                if (selected == value) {
                    iterator.remove();
                }
            }
        } else {
            selectedItems.add(value);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so a caller that changes it alters the selection, but rows
     * repaint only on the next notify.
     */
    public List<Integer> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<Integer> value) {
        selectedItems=value;
        notifyDataSetChanged();
    }

    public BeforeSleepAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
        this.inflater = LayoutInflater.from(context);
        this.selectedItems = new ArrayList<>();
    }

    private class BeforeSleepViewHolder {
        TextView label;
        ImageView icon;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Paired by index with icons, and each position indexes both six-entry arrays, so a label list
     * longer than six makes getView throw ArrayIndexOutOfBoundsException.
     */
    private int[] iconsNo = {

            R.drawable.before_sleep_1_no,
            R.drawable.before_sleep_2_no,
            R.drawable.before_sleep_3_no,
            R.drawable.before_sleep_4_no,
            R.drawable.before_sleep_5_no,
            R.drawable.before_sleep_6_no,
    };
    private int[] icons = {

            R.drawable.before_sleep_1_yes,
            R.drawable.before_sleep_2_yes,
            R.drawable.before_sleep_3_yes,
            R.drawable.before_sleep_4_yes,
            R.drawable.before_sleep_5_yes,
            R.drawable.before_sleep_6_yes,
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeforeSleepViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BeforeSleepViewHolder();
            convertView = inflater.inflate(R.layout.item_msgv_music, parent, false);
            viewHolder.label = convertView.findViewById(R.id.tv_music);
            viewHolder.icon = convertView.findViewById(R.id.iv_music);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BeforeSleepViewHolder) convertView.getTag();
        }
        // Resets to the unselected look first, because a recycled row may still carry the selected
        // color and icon from another position.
        viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.before_sleep_no));
        viewHolder.label.setText(labels.get(position));
        viewHolder.icon.setImageResource(iconsNo[position]);
        if (selectedItems.contains(position)) {
            // 选中项换成选中图标
            viewHolder.icon.setImageResource(icons[position]);
            viewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.before_sleep_yes));
        }
        return convertView;
    }
}
