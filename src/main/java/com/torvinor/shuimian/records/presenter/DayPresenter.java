/*
 * Fetches a page of day records for RecordsDayContract.View and runs a repeating tick that
 * advances the view's score animation. loadDayRecords makes the network call on an IO thread and
 * hands the subscription to addDisposable. It delivers the result on the main thread, where the
 * view first hides loading and is then shown records, a login prompt or an error. startTimer and
 * stopTimer share one IntervalTimer field, so the view can pause the ticks while hidden and resume
 * them later.
 */
package com.torvinor.shuimian.records.presenter;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.BaseListBean;
import com.torvinor.shuimian.m.model.RecordsDayBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.IntervalTimer;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DayPresenter extends BasePresenter<RecordsDayContract.View> implements RecordsDayContract.Presenter {

    public DayPresenter(RecordsDayContract.View view) {
        super(view);
    }


    @Override
    public void loadDayRecords(String token,int page,int pageSize) {
        // A request is built on each call, and page and pageSize pass straight through, so all
        // paging state lives in the caller. The observeOn below is what lets both consumers work
        // with the view.
        ApiClient.getApi().getDailyRecords(token, page, pageSize)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Hands the subscription to BasePresenter's addDisposable as soon as it
                        // starts, before any result arrives.
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BaseListBean<RecordsDayBean>>>() {
                               @Override
                               public void accept(BaseBean<BaseListBean<RecordsDayBean>> baseBean) throws Exception {
                                   view.hideLoading();
                                   // Code 200 with null data only hides loading and nothing else
                                   // reaches the view. A non-200 response whose message equals the
                                   // fixed text below opens the login prompt instead of the
                                   // generic error.
                                   if (baseBean.getCode() == 200) {
                                       if (baseBean.getData() != null) {
                                           view.showRecords(baseBean.getData().getList());
                                       }
                                   } else if(baseBean.getMsg().equals("token不能为空")){
                                        view.showNoLoginPopup();
                                   } else {
                                       view.showError(baseBean.getCode(), baseBean.getMsg());
                                   }
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                LogUtil.log(throwable.getMessage()+"=================="+throwable.toString());
                                // The toast shows the error handler's message, but it is skipped
                                // whenever the throwable itself carries no message, so such
                                // failures are only logged.
                                String err_msg = ApiErrorHandler.getErrorMessage(throwable);
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(err_msg);
                                }
                            }
                        });
    }

    /**
     * Shared by startTimer and stopTimer and created with the presenter, so the timer exists
     * before either is called.
     */
    IntervalTimer timer = new IntervalTimer();

    @Override
    public void stopTimer() {
        if (timer!=null){
            timer.stop();
        }

    }

    @Override
    public void startTimer() {
        // Passes 50 and a listener to startIfStopped. Each tick asks the view for its next score
        // frame, and the call is skipped while view is null.
        timer.startIfStopped(50L, new IntervalTimer.TickListener() {
            @Override
            public void doNext(long t) {
                if (view!=null){
                    view.nextScoreFrame();
                }
            }
        });
    }
}
