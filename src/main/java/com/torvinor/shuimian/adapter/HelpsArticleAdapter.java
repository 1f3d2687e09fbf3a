/*
 * Binds article and video list rows. Type 1 rows are labeled as articles and type 3 rows as
 * videos, and each shows a cover image with corner radius 10, a title, a featured or regular
 * badge, and view and share counts. Rows of any other type are left unbound. checkLayout picks the
 * first or second configured layout by the same type when more than one layout is set.
 */
package com.torvinor.shuimian.adapter;

import android.content.Context;
import android.graphics.Color;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.ArticleCountsBean;
import com.torvinor.shuimian.util.GlideUtils;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewAnimAdapter;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

public class HelpsArticleAdapter extends HelperRecyclerViewAnimAdapter<ArticleAndVideoModel> {

    Context context;
    int[] itemLayouts;

    protected HelpsArticleAdapter() {
        super(null, null);
    }


    @Override
    protected void HelperBindData(HelperRecyclerViewHolder helper, int position, ArticleAndVideoModel model) {
        if (model.getType() == 1) {
            GlideUtils.loadRoundImageWithCorner(context, model.getUpimageUrl(), 10, helper.getView(R.id.iv_picture));
            helper.setText(R.id.tv_title, model.getTitle());
            // A sort value of 2 gets the blue featured badge; every other sort value gets the
            // orange regular badge.
            if (model.getSort() == 2) {
                helper.setText(R.id.tv_level, "精选文章");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#4EB3F4"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_1);
            } else {
                helper.setText(R.id.tv_level, "普通文章");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#F7A350"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_2);
            }
            // getArticleCount must be non-null for these rows, and the counts are appended to ""
            // so that setText receives strings.
            ArticleCountsBean articleCount = model.getArticleCount();
            helper.setText(R.id.tv_browse_num, articleCount.getViews() + "");
            helper.setText(R.id.tv_share_num, articleCount.getSends() + "");
        } else if (model.getType() == 3) {

            GlideUtils.loadRoundImageWithCorner(context, model.getUpimageUrl(), 10, helper.getView(R.id.iv_picture));
            helper.setText(R.id.tv_title, model.getTitle());
            if (model.getSort() == 2) {
                helper.setText(R.id.tv_level, "精选视频");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#4EB3F4"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_1);
            } else {
                helper.setText(R.id.tv_level, "普通视频");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#F7A350"));
                helper.setBackgroundRes(R.id.tv_level, R.drawable.item_helos_level_2);

            }
            ArticleCountsBean articleCount = model.getArticleCount();
            helper.setText(R.id.tv_browse_num, articleCount.getViews() + "");
            helper.setText(R.id.tv_share_num, articleCount.getSends() + "");
        }

    }

    /**
     * With more than one layout, type 1 returns itemLayouts[0] and type 3 returns itemLayouts[1];
     * any other type, or a single layout, falls back to the base class.
     */
    @Override
    public int checkLayout(ArticleAndVideoModel data, int position) {
        if (itemLayouts.length == 1) return super.checkLayout(data, position);
        else if (data.getType() == 1) return itemLayouts[0];
        else if (data.getType() == 3) return itemLayouts[1];

        return super.checkLayout(data, position);
    }
}
