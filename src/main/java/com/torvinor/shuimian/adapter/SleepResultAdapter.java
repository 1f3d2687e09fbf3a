/*
 * Supplies rows for sleep results, at most two while limited. setLimited(false) shows every item
 * and redraws. Each row is the inflated item layout as is, reused through the view's tag, with no
 * per-item values written into it.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.SleepItemStateModel;

import java.util.List;

public class SleepResultAdapter extends BaseAdapter {

    private Context context;
    private List<SleepItemStateModel> sleepItems;
    private LayoutInflater inflater;
    /**
     * Starts true, so with 5 items a new adapter shows 2 rows until setLimited(false) is called.
     */
    private boolean limited = true;

    public SleepResultAdapter(Context context, List<SleepItemStateModel> sleepItems) {
        this.context = context;
        this.sleepItems = sleepItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (limited) {
            if (sleepItems.size() > 2) {
                return 2;
            } else {
                return sleepItems.size();
            }
        } else {
            return sleepItems.size();
        }
    }

    // Method to toggle the limitation
    public void setLimited(boolean isLimited) {
        limited = isLimited;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Reads the full list, regardless of the two-row cap.
        return sleepItems.get(position);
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
            convertView = inflater.inflate(R.layout.item_sleep_result, parent, false);

            // The holder is stored so the reuse branch can read it back from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder {

    }

}
