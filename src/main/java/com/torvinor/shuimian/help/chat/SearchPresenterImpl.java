/*
 * Runs one search request with the given parameter map and shows the resulting page, with a
 * loading indicator around the call.
 */
package com.torvinor.shuimian.help.chat;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ArticleAndVideoModel;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PageListBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SearchPresenterImpl extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {
    public SearchPresenterImpl(SearchContract.SearchView view) {
        super(view);
    }

    @Override
    public void search(HashMap<String, Object> map) {
        // The map is handed to getArticles unchanged, so its keys and values are the request
        // parameters the caller chose.
        ApiClient.getApi().getArticles(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Sitting below subscribeOn, this runs on the thread that calls search,
                        // before the request starts on io.
                        view.showLoading("搜索中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<PageListBean<ArticleAndVideoModel>>>() {
                    @Override
                    public void accept(BaseBean<PageListBean<ArticleAndVideoModel>> bean) throws Exception {
                        // Loading is hidden before the code check, so both a 200 result and a
                        // server error clear it; the error consumer below also hides it.
                        view.hideLoading();
                        if (bean.getCode() == 200) {
                            view.showSearchResult(bean.getData());
                        } else {
                            view.showError(bean.getCode(), bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        LogUtil.log(throwable);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }
}
