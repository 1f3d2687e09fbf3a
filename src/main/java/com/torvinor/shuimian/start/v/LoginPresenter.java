/*
 * Runs the SMS-code and login requests for a LoginContract.View and drives the 60-second resend
 * countdown. requestCode starts the timer at once, before the network call, and the timer's ticks
 * and finish update the view's code button. Both requests run on the io scheduler, register their
 * disposable with BasePresenter and show a loading state. They then switch to the main thread to
 * hide it and show any message. detach cancels the timer and drops it.
 */
package com.torvinor.shuimian.start.v;

import android.os.CountDownTimer;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.LoginBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    /**
     * Runs 60 s with 1 s ticks. A tick with 59,000 ms left shows "59s"; integer division drops the
     * remainder. onFinish resets the label and enables the button again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int time = (int) (millisUntilFinished / 1000);
            view.showCountdown(time + "s");
        }

        @Override
        public void onFinish() {
            view.showCountdown("重新获取");
            view.enableCodeButton();
        }
    };


    @Override
    public void requestCode(String phone) {
        // The countdown starts even if the request later fails, so the button stays disabled for
        // the full minute.
        countDownTimer.start();

        ApiClient.getApi().sendVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoading("请求中...");
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseBean<String> baseBean) -> {
                    view.hideLoading();
                }, throwable -> {
                    view.hideLoading();
                    LogUtil.log("throwable: " + throwable);
                    String msg = ApiErrorHandler.getErrorMessage(throwable);
                    // A toast appears only when the throwable has its own message, though the text
                    // shown comes from ApiErrorHandler.
                    if (throwable.getMessage() != null) {
                        ToastUtil.showToast(msg);
                    }
                });
    }

    @Override
    public void login(String mobile, String code) {
        ApiClient.getApi().loginRegister(mobile, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoading("请求中...");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseBean<LoginBean> baseBean) -> {
                    view.hideLoading();
                    ToastUtil.showToast(baseBean.getMsg());
                    // Only code 200 saves the token, closes the screen and loads personal info.
                    // Any other code just shows its message.
                    if (baseBean.getCode() == 200) {
                        SpUtils.put("token", baseBean.getData().getToken());
                        view.back();
                        MusicService.getInstance().loadPersonalInfo();
                    }
                }, throwable -> {
                    LogUtil.log("loginRegister:   " + throwable.getMessage());
                    view.hideLoading();
                    String msg = ApiErrorHandler.getErrorMessage(throwable);
                    if (throwable.getMessage() != null) {
                        ToastUtil.showToast(msg);
                    }
                });
    }


    @Override
    public void detach() {
        // The null check lets detach run more than once. Afterwards the timer is gone and cannot
        // be restarted, so detach belongs at the end of the view's life.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
