/*
 * Chains two RxJava requests for one order. The first looks the order up by number and shows it as
 * a summary. The second fetches the order's detail using the number the server returned and passes
 * it to the view. Loading is shown when the chain is subscribed and hidden on every way it can
 * end: a non-200 lookup, the final result, or an error. The chain's disposable goes to
 * addDisposable before any request is sent.
 */
package com.torvinor.shuimian.order.presenter;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.model.OrderModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Looks an order up by its order number, then, only when the server answers code 200, fetches that
 * order's detail by the order number it returned.
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.OrderDetailViewContract>
        implements OrderDetailContract.OrderDetailPresenterContract {

    public OrderDetailPresenter(OrderDetailContract.OrderDetailViewContract view) {
        super(view);
    }

    @Override
    public void loadOrderDetail(String orderNumber) {
        // Order of steps: the request runs on the scheduler given to subscribeOn; the lookup
        // result goes to handleOrderResult on the main thread; the detail request is then made off
        // the main thread; the final result comes back on the main thread.
        ApiClient.getApi()
                .getOrderByNumber(MusicService.getInstance().getToken(), orderNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs on the thread that calls subscribe, not on io, so
                        // loadOrderDetail must be called on the main thread because this touches
                        // the view.
                        view.showLoading("加载中...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {handleOrderResult(result);})
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<BaseBean<OrderModel>, ObservableSource<BaseBean<OrderInfoModel>>>() {
                    @Override
                    public ObservableSource<BaseBean<OrderInfoModel>> apply(BaseBean<OrderModel> orderModelBaseBean) throws Exception {
                        //订单提交成功, 根据订单号获取订单详细信息
                        if (orderModelBaseBean.getCode() == 200) {
                            // Code 200 is taken to mean getData() holds the new order and its
                            // order number.
                            return ApiClient.getApi()
                                    .getSubscribeByCreateTime(MusicService.getInstance().getToken(), orderModelBaseBean.getData().getOrderNumber());
                        } else {
                            // This runs on an io thread: the view is touched on the main thread.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> view.hideLoading());
                        }
                        // A failed lookup ends the chain here; handleOrderResult has shown its
                        // error.
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<OrderInfoModel>>() {
                    @Override
                    public void accept(BaseBean<OrderInfoModel> result) throws Exception {
                        // Loading is hidden before the branch, so both outcomes clear it.
                        view.hideLoading();
                        // Only code 200 passes the detail body to the view. Any other code goes to
                        // showError with the server's message.
                        if (result.getCode() == 200) {
                            view.showOrderDetail(result.getData());
                        }else {
                            view.showError(result.getCode(), result.getMsg());
                            //订单查询提示
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // This receives failures from both requests, and also exceptions thrown by
                        // the view callbacks in doOnNext and in the success consumer.
                        LogUtil.log(throwable);
                        String errorMsg = ApiErrorHandler.getErrorMessage(throwable);
                        // The toast depends on whether the throwable has a message, not on
                        // errorMsg. A throwable without a message shows nothing.
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(errorMsg);
                        }
                    }
                });

    }

    /**
     * On success the loading indicator stays up, because the detail request is still pending. On
     * failure it is hidden here, next to the error.
     */
    private void handleOrderResult(BaseBean<OrderModel> result) throws Exception {
        // This runs on the main thread, because of the observeOn placed before doOnNext. On
        // success the summary is shown before the detail request is sent.
        if (result.getCode() == 200) {
            //显示订单信息
            view.showOrderSummary(result.getData());
        }else {
            view.hideLoading();
            //显示订单提交失败的详细信息
            view.showError(result.getCode(), result.getMsg());
        }
    }
}
