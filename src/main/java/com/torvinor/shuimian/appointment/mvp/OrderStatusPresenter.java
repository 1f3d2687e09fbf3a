/*
 * Drives the order-status screen with two independent network calls, both authenticated with the
 * token from MusicService. loadOrder fetches an order's details by id and passes them to
 * showOrder, while checkStatus sends the order number to the refund endpoint and calls showSuccess
 * when it succeeds. Each request runs on an IO thread, shows a loading indicator and registers its
 * subscription when subscribed, and switches to the main thread before touching the view.
 */
package com.torvinor.shuimian.appointment.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description:订单状态的p层
 */
public class OrderStatusPresenter extends BasePresenter<OrderStatusContract.View> implements OrderStatusContract.Presenter {

    public OrderStatusPresenter(OrderStatusContract.View view) {
        super(view);
    }

    @Override
    public void loadOrder(Integer orderInfoId) {
        ApiClient
                .getApi()
                .getSubscribeInfo(MusicService.getInstance().getToken(), orderInfoId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This loader shows the indicator with the text "加载中...", while
                        // checkStatus shows it with an empty message.
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<OrderInfoModel>>() {
                    @Override
                    public void accept(BaseBean<OrderInfoModel> bean) throws Exception {
                        LogUtil.log(bean);
                        view.hideLoading();
                        // A reply can arrive without a transport error yet still fail: only code
                        // 200 counts as success, so for example code 500 goes to showError with
                        // the server's message.
                        if (bean.getCode()== 200) {
                            view.showOrder(bean.getData());
                        }else {
                            view.showError(bean.getCode() , bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        view.hideLoading();
                        LogUtil.log(e);
                        String errorMsg = ApiErrorHandler.getErrorMessage(e);
                        // Errors whose message is null are logged but produce no toast.
                        if (e.getMessage() != null) {
                            ToastUtil.showToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void checkStatus(String orderNumber) {
        // Sends the order number to the refund endpoint; handleStatusResult turns code 200 into
        // showSuccess and any other code into showError.
        ApiClient
                .getApi()
                .refund(MusicService.getInstance().getToken(), orderNumber)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(b -> showLoading(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> handleStatusResult(bean),
                        e -> handleError(e));
    }

    private void showLoading(Disposable b) throws Exception {
        view.showLoading("");
        addDisposable(b);
    }

    /**
     * The response body is typed Object because only its code and message are read here.
     */
    private void handleStatusResult(BaseBean<Object> bean) throws Exception {
        view.hideLoading();
        if (bean.getCode()==200) {
            view.showSuccess();
        }else {
            view.showError(bean.getCode() , bean.getMsg());
        }
    }

    /**
     * Shared failure path for checkStatus; it hides the indicator first so a failed request does
     * not leave it showing.
     */
    private void handleError(Throwable e) throws Exception {
        view.hideLoading();
        LogUtil.log(e);
        String errorMsg = ApiErrorHandler.getErrorMessage(e);
        if (e.getMessage() != null) {
            ToastUtil.showToast(errorMsg);
        }
    }

}
