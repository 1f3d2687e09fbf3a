/*
 * Finds the list view in ArticleHelpsFragment's layout and stores it in its field, throwing if the
 * id is missing or is not an XRecyclerView; unbind clears that field once and throws on a second
 * call.
 */
package com.torvinor.shuimian.help.v;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class ArticleHelpsFragment_ViewBinding implements Unbinder {
    private ArticleHelpsFragment target;

    public ArticleHelpsFragment_ViewBinding(ArticleHelpsFragment target, View source) {
        this.target = target;

        target.rv_article_helps = Utils.findRequiredViewAsType(source, R.id.rv_article_helps, "field 'rv_article_helps'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ArticleHelpsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_article_helps = null;
    }
}
