/*
 * Sends one request with the user's token and an order number, then hands the returned list to the
 * view or reports the error. The loader is shown on subscribe, and both the result handler and the
 * error handler hide it first, so every outcome clears it. Callbacks run on the main thread
 * through observeOn.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.HistoryAppointmentModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads past appointments for one order number, showing a loading dialog while the request runs.
 */
public class HistoryPresenter extends BasePresenter<HistoryContract.HistoryViewContract> implements HistoryContract.HistoryPresenterContract {

    public HistoryPresenter(HistoryContract.HistoryViewContract view) {
        super(view);
    }

    @Override
    public void loadHistoryAppointments(String orderNumber) {

        // The token is read from MusicService on each call, so a token that changed since the last
        // load is used on the next one.
        ApiClient.getApi()
                .getSubscribeByOrderNumber(MusicService.getInstance().getToken(), orderNumber)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseBean<List<HistoryAppointmentModel>>>() {
                            @Override
                            public void accept(BaseBean<List<HistoryAppointmentModel>> baseBean) throws Exception {
                                view.hideLoading();
                                // On code 200 the data list is passed on as received. Nothing here
                                // checks it for null or empty, so the view has to handle both.
                                if (baseBean.getCode() == 200) {

                                    view.showHistoryAppointments(baseBean.getData());

                                } else {
                                    view.showError(baseBean.getCode(), baseBean.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                LogUtil.log(throwable);
                                String info = ApiErrorHandler.getErrorMessage(throwable);
                                // A network failure produces a toast only when the throwable has a
                                // message. In this path the view itself receives no error
                                // callback.
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(info);
                                }
                            }
                        });
    }
}
