/*
 * Search-result adapter for article and video models whose bind step sets nothing on the row; its
 * protected constructor passes null for both base-class arguments.
 */
package com.torvinor.shuimian.adapter;

import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

public class HelpsSearchAdapter extends HelperRecyclerViewAdapter<ArticleAndVideoModel> {

    @Override
    protected void HelperBindData(HelperRecyclerViewHolder ryViewHolder, int location, ArticleAndVideoModel model) {

    }

    protected HelpsSearchAdapter() {
        super(null, null);
    }
}
