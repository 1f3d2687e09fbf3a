/*
 * Fetches one appointment's details and posts a scored comment on it, each as one network call
 * that carries the current user token from MusicService. Both methods take the same path: the
 * request runs on the io scheduler, a loading message is shown and the subscription is registered
 * with addDisposable when it starts, and results arrive on the Android main thread. A response
 * code of 200 leads to the view's success callback. Any other code goes to showError with the
 * server's code and message.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.BaseNullBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AppointmentPresenter extends BasePresenter<AppointmentContract.AppointmentViewContract> implements AppointmentContract.AppointmentPresenterContract {

    public AppointmentPresenter(AppointmentContract.AppointmentViewContract view) {
        super(view);
    }

    /**
     * When the request itself fails, this handler only hides the loader and logs the error. Unlike
     * submitAppointmentComment it shows no toast, so the view gets no callback at all.
     */
    @Override
    public void loadAppointmentDetail(Integer appointmentId) {
        ApiClient.getApi()
                .getSubscribeInfo(MusicService.getInstance().getToken(), appointmentId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on the calling thread because this step sits below subscribeOn, so
                        // the loading message appears before the io work starts.
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<OrderInfoModel>>() {
                    @Override
                    public void accept(BaseBean<OrderInfoModel> baseBean) throws Exception {
                        view.hideLoading();
                        // 200 is the only success code. For example, a code of 401 goes to
                        // showError with its message, and the detail is never shown.
                        if (baseBean.getCode() ==200) {

                            view.showAppointmentDetail(baseBean.getData());
                        } else {
                            view.showError(baseBean.getCode(), baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        LogUtil.log(throwable);
                    }
                });
    }

    /**
     * Sends the score and text unchanged. Success is judged by the code alone and only triggers
     * onAppointmentSubmitted.
     */
    @Override
    public void submitAppointmentComment(Integer appointmentId, Integer score, String text) {
        ApiClient.getApi()
                .updateSubscribeAppraise(MusicService.getInstance().getToken(), appointmentId, score, text)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseNullBean>() {
                    @Override
                    public void accept(BaseNullBean baseBean) throws Exception {
                        view.hideLoading();
                        if (baseBean.getCode() == 200) {

                            view.onAppointmentSubmitted();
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
                        // The toast text comes from ApiErrorHandler, but the toast is shown only
                        // if the throwable has its own message. A throwable with a null message is
                        // logged and nothing more.
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(info);
                        }
                    }
                });

    }
}
