/*
 * Runs one RxJava chain: the first response is shown from doOnNext, then flatMap swaps it for a
 * second request, whose response is shown in subscribe.
 */
package com.torvinor.shuimian.help.chat;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.ModelBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads module lists for two levels in sequence. Level 1 feeds showArticleModules, and level 3
 * feeds showVideoModules.
 */
public class ModulePresenterImpl extends BasePresenter<ModuleContract.ModuleView> implements ModuleContract.ModulePresenter {

    public ModulePresenterImpl(ModuleContract.ModuleView view) {
        super(view);
    }

    @Override
    public void loadModules() {
        // Level 1 is fetched on the io scheduler, and its handler runs on the main thread before
        // the chain moves on.
        ApiClient.getApi().getModulesByType(1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseBean<List<ModelBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ModelBean>> response) throws Exception {
                        // Loading is hidden after each of the two responses, not only at the end.
                        view.hideLoading();
                        if (response.getCode() == 200) {
                            view.showArticleModules(response.getData());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseBean<List<ModelBean>>, Observable<BaseBean<List<ModelBean>>>>() {
                    @Override
                    public Observable<BaseBean<List<ModelBean>>> apply(BaseBean<List<ModelBean>> baseBean) throws Exception {
                        // The level 1 response is ignored here, so the level 3 request is made
                        // even when level 1 returned a non-200 code.
                        return ApiClient.getApi().getModulesByType(3);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<ModelBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ModelBean>> baseBean) throws Exception {
                        view.hideLoading();
                        if (baseBean.getCode() == 200) {
                            view.showVideoModules(baseBean.getData());
                        } else {
                            view.showError(baseBean.getCode(), baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A thrown error from either request ends the chain here; if level 1 fails
                    // this way, level 3 is never requested and no show method is called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        LogUtil.log("getAllModulesByTypeAndLevel>>>>>> " + throwable);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }
}
