/*
 * Loads, creates and edits orders through the API, and each call carries the current user token.
 * All three methods share one pipeline: the request runs on the io scheduler, a loading message is
 * shown and the subscription is registered with addDisposable when it starts, and results are
 * delivered on the main thread. A 200 code means success and other codes go to showError. A thrown
 * error hides the loader, is logged, and shows a toast from ApiErrorHandler when the throwable has
 * a message. The presenter keeps no state of its own, so two calls in quick succession send two
 * requests.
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

import java.util.Map;

public class OrderPresenter extends BasePresenter<OrderContract.OrderViewContract> implements OrderContract.OrderPresenterContract {

    public OrderPresenter(OrderContract.OrderViewContract view) {
        super(view);
    }

    /**
     * Uses the same getSubscribeInfo endpoint as the appointment presenter, so the order info is
     * looked up by a numeric id.
     */
    @Override
    public void loadOrderInfo(Integer id) {
        ApiClient.getApi().getSubscribeInfo(MusicService.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown on the calling thread before the io request begins. The success
                        // path, the error-code path and the exception path below each call
                        // hideLoading first.
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseBean<OrderInfoModel>>() {
                            @Override
                            public void accept(BaseBean<OrderInfoModel> objectBaseBean) throws Exception {
                                view.hideLoading();
                                // Only the code decides the branch. A 200 with null data still
                                // reaches showOrderInfo, so the view must tolerate null.
                                if (objectBaseBean.getCode() == 200) {
                                    view.showOrderInfo(objectBaseBean.getData());
                                } else {
                                    view.showError(objectBaseBean.getCode(), objectBaseBean.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                LogUtil.log(throwable);
                                String info = ApiErrorHandler.getErrorMessage(throwable);
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(info);
                                }
                            }
                        });

    }

    /**
     * The argument map goes to insertSubscribe unchanged. This method does not check any keys or
     * values.
     */
    @Override
    public void createOrder(Map<String, Object> args) {
        ApiClient.getApi().insertSubscribe(MusicService.getInstance().getToken(), args)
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
                        new Consumer<BaseNullBean>() {
                            @Override
                            public void accept(BaseNullBean objectBaseBean) throws Exception {
                                view.hideLoading();
                                if (objectBaseBean.getCode() == 200) {
                                    // Creating and modifying both end in onOrderSubmitted, so the
                                    // view cannot tell from the callback which of the two
                                    // succeeded.
                                    view.onOrderSubmitted();
                                } else {
                                    view.showError(objectBaseBean.getCode(), objectBaseBean.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                LogUtil.log(throwable);
                                String info = ApiErrorHandler.getErrorMessage(throwable);
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(info);
                                }
                            }
                        });

    }

    /**
     * Mirrors createOrder step for step and differs only in calling updateSubscribeContent.
     * Nothing is added to the map here, so the caller supplies every field that is sent.
     */
    @Override
    public void modifyOrder(Map<String, Object> args) {
        ApiClient.getApi().updateSubscribeContent(MusicService.getInstance().getToken(), args)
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
                        new Consumer<BaseNullBean>() {
                            @Override
                            public void accept(BaseNullBean objectBaseBean) throws Exception {
                                // hideLoading runs before the branch, so the loader clears whether
                                // or not the code is 200.
                                view.hideLoading();
                                if (objectBaseBean.getCode() == 200) {
                                    view.onOrderSubmitted();
                                } else {
                                    view.showError(objectBaseBean.getCode(), objectBaseBean.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                LogUtil.log(throwable);
                                String info = ApiErrorHandler.getErrorMessage(throwable);
                                // A throwable with a null message is logged but produces no toast,
                                // even though ApiErrorHandler has already built the text.
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(info);
                                }
                            }
                        });

    }
}
