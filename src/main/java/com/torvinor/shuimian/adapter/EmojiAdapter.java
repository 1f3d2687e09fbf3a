/*
 * Shows one ImageView per emoji and loads each item's URL through GlideUtils into a reused row.
 * Count and items are read straight from the list given to the constructor.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.ConnectemojiOBean;
import com.torvinor.shuimian.util.GlideUtils;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    /**
     * Stored as passed, not copied. If the caller changes this list, it must call
     * notifyDataSetChanged for the rows to follow.
     */
    List<ConnectemojiOBean> emojis;
    private LayoutInflater inflater;
    private Context context;

    public EmojiAdapter(Context context, List<ConnectemojiOBean> emojis) {
        this.context = context;
        this.emojis = emojis;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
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
            convertView = inflater.inflate(R.layout.item_emoji, parent, false);
            holder.emojiView = convertView.findViewById(R.id.iv_emoji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded on every bind, including reused views, so a recycled row switches to
        // this position's URL.
        ConnectemojiOBean emoji = emojis.get(position);
        GlideUtils.loadImage(context, emoji.getUrl(), holder.emojiView);

        return convertView;
    }

    private class ViewHolder {
        ImageView emojiView;
    }
}
