/*
 * Loads the signed-in user's profile for the main screen and starts the music service after a
 * delay. loadPersonalInfo requests the profile with the token held by MusicService, runs the
 * network call on an IO thread and handles the result on the main thread. It hands the
 * subscription to the base presenter through addDisposable. A response code other than 200 goes to
 * view.showError, a successful one goes to view.showPersonalInfo, and a thrown error becomes a
 * toast. startMusicDelayed posts a task that starts MusicService three seconds later.
 */
package com.torvinor.shuimian.main.presenter;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainContract;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainContract.MainView> implements MainContract.Presenter {

    /**
     * Created without a Looper, so it posts to the thread that constructs the presenter.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so that every post reuses the same Runnable instance.
     */
    private Runnable startMusicTask = () -> startMusicService();

    public MainPresenter(MainContract.MainView view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo() {
        ApiClient.getApi().getPersonalInfo(MusicService.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    view.hideLoading();
                    // The server reports failure through the body's code field, so a successful
                    // HTTP call can still be an error. For example, code 401 goes to showError,
                    // where MainActivity removes the stored token.
                    if (bean.getCode() != 200) {
                        view.showError(bean.getCode(), bean.getMsg());
                    } else {
                        view.showPersonalInfo(bean);
                    }

                }, throwable -> {
                    view.hideLoading();
                    LogUtil.log("getPersonalInfo>>>>>>   " + throwable);
                    String message = ApiErrorHandler.getErrorMessage(throwable);
                    // The toast appears only when the throwable has a message, and its text comes
                    // from ApiErrorHandler rather than from that raw message.
                    if (throwable.getMessage() != null) {
                        ToastUtil.showToast(message);
                    }
                });
    }

    @Override
    public void startMusicDelayed() {
        // Waits 3000 ms. Each call posts one more start, because earlier posts are not removed.
        handler.postDelayed(startMusicTask, 3000);
    }

    private static void startMusicService() {
        Intent intent = new Intent(MyApplication.getContext(), MusicService.class);
        // From API 26 (Android 8.0) on, the service is started with startForegroundService, and
        // the platform then expects it to call startForeground soon after. The Context used is
        // MainActivity.getInstance().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainActivity.getInstance().startForegroundService(intent);
        } else {
            MainActivity.getInstance().startService(intent);
        }
    }

}
