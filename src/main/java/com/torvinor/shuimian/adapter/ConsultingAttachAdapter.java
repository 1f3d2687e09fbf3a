/*
 * Supplies the five fixed attachment choices (picture, take photo, video, file, location), each
 * row an icon and a label drawn from two parallel arrays. Rows are inflated once and reused
 * through a view holder; on each bind only the label text, color and icon change.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvinor.shuimian.R;

public class ConsultingAttachAdapter extends BaseAdapter {
    private Context context;
    /**
     * Height budget for rows; each new row gets half of it by integer division, so 401 gives rows
     * 200 px tall.
     */
    private int itemHeight;
    private LayoutInflater inflater;

    public ConsultingAttachAdapter(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attachNames.length;
    }

    @Override
    public Object getItem(int position) {
        return attachNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class AttachViewHolder {
        TextView label;
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AttachViewHolder();
            convertView = inflater.inflate(R.layout.item_msgv_music, parent, false);
            // Applied only when a row is first inflated, so recycled rows keep the height they
            // were given then.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight / 2));
            viewHolder.label = convertView.findViewById(R.id.tv_music);
            viewHolder.icon = convertView.findViewById(R.id.iv_music);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttachViewHolder) convertView.getTag();
        }
        viewHolder.label.setTextColor(Color.parseColor("#666666"));
        viewHolder.label.setText(attachNames[position]);
        viewHolder.icon.setImageResource(attachIcons[position]);
        return convertView;
    }

    /**
     * Same order as attachNames, since getView reads both arrays at one index; the two must keep
     * equal length and matching order.
     */
    private int[] attachIcons = {
            R.mipmap.consulting_image,
            R.mipmap.consulting_shooting,
            R.mipmap.consulting_video,
            R.mipmap.consulting_file,
            R.mipmap.consulting_location,
    };
    private String[] attachNames = {
            "图片",
            "拍照",
            "视频",
            "文件",
            "位置",
    };
}
