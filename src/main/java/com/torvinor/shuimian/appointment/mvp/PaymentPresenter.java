/*
 * Backs the payment screen: loadOrder fetches the order by id, payByAlipay or payByWechat ask the
 * server to create a payment for an order number and hand the returned parameters to the view, and
 * queryPayStatus checks the WeChat order state. The first three follow one pattern: the request
 * runs on an IO thread with the MusicService token, the loading indicator and addDisposable run on
 * subscribe, and results arrive on the main thread. In that pattern code 200 means success and any
 * other code goes to showError. queryPayStatus differs, reading the token from SpUtils and only
 * logging what comes back.
 */
package com.torvinor.shuimian.appointment.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.AlipayModel;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.WXpayModel;
import com.torvinor.shuimian.m.model.WXpayQuery;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description:订单支付的p层
 */
public class PaymentPresenter extends BasePresenter<PaymentContract.View2> implements PaymentContract.Presenter {

    public PaymentPresenter(PaymentContract.View2 view) {
        super(view);
    }

    @Override
    public void loadOrder(Integer orderInfoId) {
        // Issues the same order-detail request as OrderStatusPresenter.loadOrder and delivers the
        // order to showOrder.
        ApiClient
                .getApi()
                .getSubscribeInfo(MusicService.getInstance().getToken(), orderInfoId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<OrderInfoModel>>() {
                    @Override
                    public void accept(BaseBean<OrderInfoModel> bean) throws Exception {
                        view.hideLoading();

                        LogUtil.log(bean);
                        if (bean.getCode()==200) {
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
                        if (e.getMessage() != null) {
                            ToastUtil.showToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void payByAlipay(String orderNumber) {
        // Creates an Alipay payment on the server for the order number; handleAlipayResult and
        // handleAlipayError process the outcome.
        ApiClient.getApi()
                .unifiedAlipayOrder(MusicService.getInstance().getToken(), orderNumber)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(b -> showAlipayLoading(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> handleAlipayResult(bean),
                        e -> handleAlipayError(e));
    }

    /**
     * Called at subscription time, so the indicator is up and the subscription registered before
     * the server replies.
     */
    private void showAlipayLoading(Disposable b) throws Exception {
        view.showLoading("");
        addDisposable(b);
    }

    /**
     * On code 200 the AlipayModel is passed to showAlipay; no further Alipay handling happens in
     * this presenter.
     */
    private void handleAlipayResult(BaseBean<AlipayModel> bean) throws Exception {
        LogUtil.log(bean);
        view.hideLoading();
        if (bean.getCode()==200) {
            ((PaymentContract.View2) view).showAlipay(bean.getData());
        }else {
            view.showError(bean.getCode() , bean.getMsg());
        }
    }

    private void handleAlipayError(Throwable e) throws Exception {
        view.hideLoading();
        LogUtil.log(e);
        String errorMsg = ApiErrorHandler.getErrorMessage(e);
        // A null exception message suppresses the toast, leaving only the log entry.
        if (e.getMessage() != null) {
            ToastUtil.showToast(errorMsg);
        }
    }

    @Override
    public void payByWechat(String orderNumber) {
        ApiClient
                .getApi()
                .unifiedWxPayOrder(MusicService.getInstance().getToken(), orderNumber)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(b -> showWechatLoading(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> handleWechatResult(bean),
                        e -> handleWechatError(e));
    }

    private void showWechatLoading(Disposable b) throws Exception {
        view.showLoading("");
        addDisposable(b);
    }

    /**
     * WeChat replies have a third outcome. Code 200 passes the WXpayModel to showWxpay, and code
     * 201 with exactly the message "该订单已支付" calls showPaid so the screen can skip paying. Any
     * other combination, such as 201 with a different message, goes to showError.
     */
    private void handleWechatResult(BaseBean<WXpayModel> bean) throws Exception {
        LogUtil.log("微信支付： "+bean);
        view.hideLoading();
        if (bean.getCode()==200) {
            ((PaymentContract.View2) view).showWxpay(bean.getData());
        } else if (bean.getCode()==201 && bean.getMsg().equals("该订单已支付")){
            // 订单已经支付，跳过支付
            ((PaymentContract.View2) view).showPaid();
        }else {
            view.showError(bean.getCode() , bean.getMsg());
        }
    }

    private void handleWechatError(Throwable e) throws Exception {
        view.hideLoading();
        LogUtil.log(e);
        String errorMsg = ApiErrorHandler.getErrorMessage(e);
        if (e.getMessage() != null) {
            ToastUtil.showToast(errorMsg);
        }
    }

    /**
     * Status check that nothing waits on: no loading indicator is shown, the subscription is not
     * passed to addDisposable, and neither outcome reaches the view.
     */
    @Override
    public void queryPayStatus(String orderNumber) {

        // Unlike the other requests, the token comes from shared preferences under the key
        // "token", defaulting to an empty string.
        String token = (String) SpUtils.get("token", "");
        // Without a stored token no request is made; blank strings such as " " also count as
        // missing because of trim.
        if (token == null || token.trim().equals("")) {
            return;
        }

        ApiClient
                .getApi()
                .queryWxPayOrder(token, orderNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<WXpayQuery>>() {
                               @Override
                               public void accept(BaseBean<WXpayQuery> bean) throws Exception {
                                   // The WXpayQuery result is only written to the log.
                                   LogUtil.log(bean);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                LogUtil.log(e);
                            }
                        });
    }

}
