/*
 * Pairs a search view that receives one page of ArticleAndVideoModel results with a presenter that
 * runs a search from a map of request parameters.
 */
package com.torvinor.shuimian.help.chat;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.PageListBean;

import java.util.HashMap;

public interface SearchContract {
    interface SearchView extends MvpView {

        void showSearchResult(PageListBean<ArticleAndVideoModel> bean);
    }

    interface SearchPresenter extends Presenter {
        void search(HashMap<String, Object> map);

    }
}
