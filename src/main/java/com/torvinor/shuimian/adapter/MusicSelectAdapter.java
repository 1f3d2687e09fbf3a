/*
 * Backs a list of music titles where at most three positions can be selected at once. Selected
 * rows show their "yes" image and colour; the others show the "no" ones. toggleSelection adds or
 * removes a position and evicts the oldest when a fourth is chosen. Every change redraws through
 * notifyDataSetChanged. Each row's height is a third of the height passed to the constructor.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvinor.shuimian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicSelectAdapter extends BaseAdapter {
    private Context context;
    private List<String> titles;
    /**
     * Kept in selection order, so index 0 is the oldest choice and the one evicted first.
     */
    private ArrayList<Integer> selectedPositions; // Track selected positions
    private LayoutInflater inflater;
    private int itemHeight;

    /**
     * Both arrays are indexed by position, so titles must have at most 12 entries. A 13th row
     * would throw ArrayIndexOutOfBoundsException in getView.
     */
    private int[] normalImages = {R.drawable.music_1_night_no, R.drawable.music_2_night_no, R.drawable.music_3_night_no, R.drawable.music_4_night_no, R.drawable.music_5_night_no, R.drawable.music_6_night_no, R.drawable.music_7_night_no, R.drawable.music_8_night_no, R.drawable.music_9_night_no, R.drawable.music_10_night_no, R.drawable.music_11_night_no, R.drawable.music_12_night_no};
    private int[] selectedImages = {R.drawable.music_1_night_yes, R.drawable.music_2_night_yes, R.drawable.music_3_night_yes, R.drawable.music_4_night_yes, R.drawable.music_5_night_yes, R.drawable.music_6_night_yes, R.drawable.music_7_night_yes, R.drawable.music_8_night_yes, R.drawable.music_9_night_yes, R.drawable.music_10_night_yes, R.drawable.music_11_night_yes, R.drawable.music_12_night_yes};

    public MusicSelectAdapter(Context context, List<String> titles, int itemHeight) {
        this.context = context;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
        selectedPositions = new ArrayList<>();
        this.itemHeight = itemHeight;
    }

    public void toggleSelection(int position) {
        // position is autoboxed to Integer and compared with equals.
        if (selectedPositions.contains(position)) {
            // Deselect if already selected
            for (Iterator<Integer> iterator = selectedPositions.iterator(); iterator.hasNext(); ) {
                Integer pos = iterator.next();
                // pos is unboxed here, so values are compared rather than references. A position
                // appears at most once, because it is only added when absent.
                if (pos == position) {
                    iterator.remove();
                }
            }
        } else {
            // Select if not already selected, limit to three items
            if (selectedPositions.size() == 3) {
                // Remove the first selected item to allow new selection
                selectedPositions.remove(0);
                selectedPositions.add(position);
            } else {
                selectedPositions.add(position);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_msgv_music, parent, false);
            // Integer division: an itemHeight of 300 gives 100-pixel rows. The height is only set
            // on a fresh inflate; reused views keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight / 3));
            holder.title = convertView.findViewById(R.id.tv_music);
            holder.icon = convertView.findViewById(R.id.iv_music);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The colour and icon are reset to "no" on every bind, so a recycled view loses any
        // earlier selected look before the check below.
        holder.title.setTextColor(context.getResources().getColor(R.color.night_item_music_no));
        holder.title.setText(titles.get(position));

        // Set icon based on selection status
        holder.icon.setImageResource(normalImages[position]);
        if (selectedPositions.contains(position)) {
            holder.icon.setImageResource(selectedImages[position]);
            holder.title.setTextColor(context.getResources().getColor(R.color.night_item_music_yes));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
