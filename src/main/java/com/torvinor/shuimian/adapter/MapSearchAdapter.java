/*
 * Shows address suggestions as one line joining city, district and keyword with no separator; Java
 * string concatenation writes a null field as the text "null".
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

public class MapSearchAdapter extends HelperRecyclerViewAdapter<SuggestionResult.SuggestionInfo> {
    Context context;

    public MapSearchAdapter(Context context, int... layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder ryViewHolder, int location, SuggestionResult.SuggestionInfo item) {
        ryViewHolder.setText(R.id.im_bigtv, item.city + item.district + item.key);
    }
}
