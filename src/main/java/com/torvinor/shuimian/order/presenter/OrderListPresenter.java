/*
 * Fetches the current user's orders from the API and passes the outcome to the view given to the
 * constructor. The request runs on the IO scheduler, and its Disposable goes to the base presenter
 * through addDisposable as soon as it subscribes. Results come back on the Android main thread. A
 * 200 response shows the list, a matching token message reports an invalid token, and any other
 * code shows an error. A transport failure hides loading, logs the error and may show a toast.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.OrderModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListContract.OrderListViewContract>
        implements OrderListContract.OrderListPresenterContract {

    public OrderListPresenter(OrderListContract.OrderListViewContract view) {
        super(view);
    }

    @Override
    public void loadOrderList() {
        // The token is read on each call, so a token changed between calls is used by the next
        // load.
        String token = MusicService.getInstance().getToken();
        ApiClient.getApi()
                .getOrdersByTelephone(token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This runs at subscription time, before any response arrives, so the
                        // request is registered even if it never completes.
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<OrderModel>>>() {
                    @Override
                    public void accept(BaseBean<List<OrderModel>> baseBean) throws Exception {
                        if (baseBean.getCode() == 200) {
                            if (baseBean.getData() != null) {
                                view.showOrderList(baseBean.getData());
                            } else {
                                // A 200 response with null data still shows an empty list, so the
                                // view never receives null here.
                                view.showOrderList(new ArrayList<>());
                            }
                        }else if (baseBean.getMsg().equals("token为空")){
                            // This is an exact match on the server message text. In that case the
                            // view is told the token is invalid, with no error shown.
                            view.onTokenInvalid();
                        }else {
                            view.showError(baseBean.getCode(), baseBean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only this failure branch calls hideLoading; the response branches above
                        // do not.
                        view.hideLoading();
                        LogUtil.log(throwable);
                        String errorMsg = ApiErrorHandler.getErrorMessage(throwable);
                        // The toast text comes from ApiErrorHandler, but the toast appears only
                        // when the throwable carries its own message; a throwable with a null
                        // message is only logged.
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(errorMsg);
                        }
                    }
                });
    }
}
