/*
 * Loads monthly records for a token and a time value and passes the result to
 * MonthlyContract.View. The call runs on an IO thread, and its subscription is given to
 * addDisposable. Both outcomes are handled on the main thread: code 200 goes to showMonthly and
 * any other code goes to showError. A thrown error becomes a log entry and possibly a toast.
 */
package com.torvinor.shuimian.records.presenter;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.MonthlyBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.StringUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MonthlyPresenter extends BasePresenter<MonthlyContract.View> implements MonthlyContract.Presenter {

    public MonthlyPresenter(MonthlyContract.View view) {
        super(view);
    }

    @Override
    public void loadMonthlyRecords(String token, long time) {
        // An empty token ends the call before any request, so the view gets no hideLoading or
        // error callback in that case.
        if(StringUtils.isEmpty(token)) return;

        ApiClient.getApi().getMonthlyRecords(token, time)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MonthlyBean>>() {
                               @Override
                               public void accept(BaseBean<MonthlyBean> baseBean) throws Exception {
                                   view.hideLoading();
                                   if (baseBean.getCode() == 200) {
                                       // The data is passed on as is, so a 200 response with no
                                       // data reaches showMonthly as null.
                                       view.showMonthly(baseBean.getData());
                                   } else {
                                       view.showError(baseBean.getCode(), baseBean.getMsg());
                                   }
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                LogUtil.log(throwable);
                                String err_msg = ApiErrorHandler.getErrorMessage(throwable);
                                // The toast is shown only when the throwable has a message;
                                // otherwise the failure is only logged.
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(err_msg);
                                }
                            }
                        });
    }
}
