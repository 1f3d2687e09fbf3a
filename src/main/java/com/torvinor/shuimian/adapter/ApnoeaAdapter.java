/*
 * Shows each apnoea episode as a "start-end" time range, shifting both stored times by timeOffset
 * before formatting. While limited is true, getCount caps the rows at four. setLimited(false)
 * shows the whole list and redraws it. Rows reuse inflated views through a holder stored in the
 * view's tag.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.ApnoeaModel;
import com.torvinor.shuimian.util.DateUtils;

import java.util.List;

public class ApnoeaAdapter extends BaseAdapter {
    private List<ApnoeaModel> apnoeaList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set directly or through setTimeOffset. Neither path redraws, so set it before rows are drawn
     * or refresh afterwards.
     */
    public long timeOffset;

    public ApnoeaAdapter(Context context, List<ApnoeaModel> apnoeaList) {
        this.context = context;
        this.apnoeaList = apnoeaList;
        inflater = LayoutInflater.from(context);
    }

    private boolean limited = true;

    @Override
    public int getCount() {
        // For example, 6 episodes give 4 rows while limited and 6 when not; 3 episodes give 3
        // either way.
        if (limited) {
            if (apnoeaList.size() > 4) {
                return 4;
            } else {
                return apnoeaList.size();
            }
        } else {
            return apnoeaList.size();
        }
    }

    // Method to toggle the limitation
    public void setLimited(boolean isLimited) {
        limited = isLimited;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list, not the capped count.
        return apnoeaList.get(position);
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
            convertView = inflater.inflate(R.layout.item_sleep_state_remarks, parent, false);

            holder.timeText = convertView.findViewById(R.id.item_sleep_state_remarks_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StringBuffer sb = new StringBuffer();
        // Both ends get the same offset, so the shown range keeps the episode's length.
        holder.timeText.setText(sb.append(DateUtils.formatTime(apnoeaList.get(position).getApnoeaStart() + timeOffset)).append("-").append(DateUtils.formatTime(apnoeaList.get(position).getApnoeaEnd() + timeOffset)).toString());
        return convertView;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    private class ViewHolder {
        TextView timeText;
    }
}
