/*
 * Loads weekly records for a token and a start and end time and shows them through
 * WeeklyContract.View. It follows the same flow as the monthly loader: the request runs on an IO
 * thread, the subscription goes to addDisposable and results arrive on the main thread. It differs
 * in the failure branch, where one fixed server message is only logged and the view is given no
 * error.
 */
package com.torvinor.shuimian.records.presenter;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.WeeklyBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.StringUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WeeklyPresenter extends BasePresenter<WeeklyContract.View> implements WeeklyContract.Presenter {

    public WeeklyPresenter(WeeklyContract.View view) {
        super(view);
    }

    @Override
    public void loadWeeklyRecords(String token, long startTime, long endTime) {
        // With an empty token there is no request and no view callback at all.
        if (StringUtils.isEmpty(token)) return;

        ApiClient.getApi().getWeeklyRecords(token, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<WeeklyBean>>() {
                               @Override
                               public void accept(BaseBean<WeeklyBean> baseBean) throws Exception {
                                   view.hideLoading();
                                   if (baseBean.getCode() == 200) {
                                       view.showWeekly(baseBean.getData());
                                   } else {
                                       // For this exact message the method returns after logging,
                                       // so showError is skipped; loading was already hidden
                                       // above.
                                       if (baseBean.getMsg().equals("token不能为空")) {
                                           LogUtil.log("token不能为空");
                                           return;
                                       }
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
                                // As in the other loaders, a throwable without a message yields no
                                // toast, only the log line above.
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(err_msg);
                                }
                            }
                        });
    }
}
