/*
 * Fetches the current user's payment notices on an IO thread and delivers them to the order-list
 * view on the main thread. The loading indicator is shown when the request is subscribed and
 * hidden on both success and failure. Code 200 passes the data list to showOrders, and any other
 * code goes to showError with the server's message.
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

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AppointmentListPresenter extends BasePresenter<AppointmentListContract.View>
        implements AppointmentListContract.Presenter {


    public AppointmentListPresenter(AppointmentListContract.View view) {
        super(view);
    }

    @Override
    public void loadOrders() {
        ApiClient.getApi().getPaymentNotices(MusicService.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(b -> showLoading(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> handleOrders(bean),
                        e -> handleError(e));
    }

    /**
     * Runs at subscription time, so the subscription is registered with the presenter through
     * addDisposable before any result arrives.
     */
    private void showLoading(Disposable b) throws Exception {
        view.showLoading("");
        addDisposable(b);
    }

    private void handleOrders(BaseBean<List<OrderInfoModel>> bean) throws Exception {
        view.hideLoading();
        if (bean.getCode() == 200) {
            view.showOrders(bean.getData());
        }else {
            view.showError(bean.getCode() , bean.getMsg());
        }
    }

    private void handleError(Throwable e) throws Exception {
        view.hideLoading();
        LogUtil.log("getPaymentNoticeByUser>>> " + e);
        String errorMsg = ApiErrorHandler.getErrorMessage(e);
        // The toast appears only when the throwable carries a message; otherwise the failure is
        // just logged.
        if (e.getMessage() != null) {
            ToastUtil.showToast(errorMsg);
        }
    }
}
