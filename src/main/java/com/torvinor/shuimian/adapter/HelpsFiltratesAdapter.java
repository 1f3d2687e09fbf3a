/*
 * Lists filter groups, each row showing a title and its child options as tags, and keeps one
 * selection across all groups as a (group, child) pair. Each bind builds a fresh tag adapter,
 * checks only the tag matching the pair, and installs a click listener. That listener updates the
 * pair and calls notifyDataSetChanged, so every row re-checks its tags. updateData swaps the list
 * and the pair together, and the getters report the pair.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.flowlayout.FlowLayout;
import com.torvinor.shuimian.flowlayout.TagFlowLayout;
import com.torvinor.shuimian.flowlayout.TagView;
import com.torvinor.shuimian.m.model.ModelBean;

import java.util.List;

public class HelpsFiltratesAdapter extends BaseAdapter {

    /**
     * -1 in both fields means nothing is selected. They are public, so a write from outside takes
     * effect on the next rebind.
     */
    public int selectedChildPosition = -1;
    public int selectedGroupPosition = -1;
    private LayoutInflater inflater;
    private List<ModelBean> modelList;
    private Context context;

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tfl_modle)
        TagFlowLayout tfl_modle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public HelpsFiltratesAdapter(Context context, List<ModelBean> modelList) {
        this.context = context;
        this.modelList = modelList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_helps_filtrate, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ModelBean model = modelList.get(position);
        holder.tv_title.setText(model.getTitle());
        final HelpsFiltrateAdapter tagAdapter = new HelpsFiltrateAdapter(model.getChildList(), context);
        holder.tfl_modle.setAdapter(tagAdapter);
        // Relies on setAdapter having added one TagView per child entry, so that getChildAt(i)
        // matches child i. Every tag is set explicitly because the row may be recycled.
        for (int i = 0; i < model.getChildList().size(); i++) {
            if (i == selectedChildPosition && position == selectedGroupPosition) {
                TagView tagView = (TagView) holder.tfl_modle.getChildAt(i);
                tagView.setChecked(true);
            } else {
                TagView tagView = (TagView) holder.tfl_modle.getChildAt(i);
                tagView.setChecked(false);
            }
        }
        // Replaced on every bind so the listener captures this row's current position. Tapping the
        // selected tag again clears the pair; any other tag moves it. Example: from (1,2), tapping
        // group 1 child 2 gives (-1,-1), then tapping group 0 child 3 gives (0,3).
        holder.tfl_modle.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View child, int childPosition, FlowLayout parent) {
                if (position == selectedGroupPosition && childPosition == selectedChildPosition) {
                    selectedGroupPosition = -1;
                    selectedChildPosition = -1;
                } else {
                    selectedGroupPosition = position;
                    selectedChildPosition = childPosition;
                }
                notifyDataSetChanged();
                return false;
            }
        });
        return convertView;
    }

    public void updateData( List<ModelBean> modelList,int selectedGroupPosition,int selectedChildPosition) {
        this.selectedChildPosition =selectedChildPosition;
        this.selectedGroupPosition =selectedGroupPosition;
        this.modelList = modelList;
        notifyDataSetChanged();
    }


    public int getSelectedChildPosition() {
        return selectedChildPosition;
    }


    public int getSelectedGroupPosition() {
        return selectedGroupPosition;
    }

}
