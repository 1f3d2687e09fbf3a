/*
 * Fetches the result of a sleep record and sends record updates, both through ApiClient on an IO
 * thread, with the view called on the Android main thread. saveSleepRecord passes a URL and an
 * upload size to getRecord without the user's token, and gives the returned SleepRecordResultModel
 * to showRecordResult. updateSleepRecord sends a map of fields with the token to updateRecord and
 * calls showUpdateSuccess when the code is 200. In both methods a non-200 code goes to showError,
 * and a thrown error is logged and may be toasted.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.StringUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SleepRecordPresenterImpl extends BasePresenter<SleepRecordContract.SleepRecordView> implements SleepRecordContract.SleepRecordPresenter {

    public SleepRecordPresenterImpl(SleepRecordContract.SleepRecordView view) {
        super(view);
    }

    @Override
    public void saveSleepRecord(String url,int uploadSize) {
        // A URL that StringUtils.isEmpty rejects ends the call at once, with no request and no
        // view callback at all.
        if(StringUtils.isEmpty(url)) return;
        ApiClient.getApi()
                .getRecord(url,uploadSize)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<SleepRecordResultModel>>() {
                    @Override
                    public void accept(BaseBean<SleepRecordResultModel> response) throws Exception {
                        if (response.getCode() == 200) {
                            view.showRecordResult(response.getData());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                        }
                        // This method never shows loading itself, but it hides loading after
                        // showRecordResult or showError, so it clears any indicator raised
                        // elsewhere.
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // The throwable is logged in full before ApiErrorHandler turns it into
                        // toast text, and that text appears only when the throwable has its own
                        // message.
                        LogUtil.logError(throwable);
                        String error = ApiErrorHandler.getErrorMessage(throwable);
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(error);
                        }
                    }
                });
    }

    @Override
    public void updateSleepRecord(HashMap<String, Object> params) {

        // The caller's map is sent with the token; nothing here checks its keys or values.
        ApiClient.getApi()
                .updateRecord(MusicService.getInstance().getToken(),params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // Loading is shown when the subscription starts, right after the
                        // subscription is registered with addDisposable.
                        view.showLoading("加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> response) throws Exception {
                        if (response.getCode() == 200) {
                            view.showUpdateSuccess();
                        } else {

                            view.showError(response.getCode(), response.getMsg());
                        }
                        // As in saveSleepRecord, loading is cleared after the success or error
                        // callback has run.
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a thrown error loading is hidden first, then the error is logged and
                        // possibly toasted.
                        view.hideLoading();
                        LogUtil.logError(throwable);
                        String error = ApiErrorHandler.getErrorMessage(throwable);
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(error);
                        }
                    }
                });
    }
}
