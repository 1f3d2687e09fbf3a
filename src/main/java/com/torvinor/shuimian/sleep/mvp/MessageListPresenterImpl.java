/*
 * Fetches the notification message list for the current user and hands it to the list view.
 * loadMessageList does nothing unless MusicService holds a token. Otherwise it calls
 * getNotifyMessages on an IO thread and handles the response on the Android main thread, where the
 * view is touched. A code of 200 passes the data to showMessages, other codes may reach showError,
 * and thrown errors may become a toast.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MessageListPresenterImpl extends BasePresenter<MessageListContract.MessageListView> implements MessageListContract.MessageListPresenter {

    public MessageListPresenterImpl(MessageListContract.MessageListView view) {
        super(view);
    }

    @Override
    public void loadMessageList() {
        // Without a token no request is made and no view method is called, so a loading indicator
        // shown elsewhere is not hidden here.
        if (!MusicService.getInstance().hasToken()) {

            return;
        }
        // The value stored under "flag", or 0 when unset, is sent to getNotifyMessages together
        // with the token.
        int flag = (Integer) SpUtils.get("flag", 0);
        ApiClient.getApi()
                .getNotifyMessages(MusicService.getInstance().getToken(), flag)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseBean<List<MessageModel>>>() {
                            @Override
                            public void accept(BaseBean<List<MessageModel>> response) throws Exception {
                                // Loading is hidden before the code is checked, so both the 200
                                // and the non-200 outcome clear it.
                                view.hideLoading();
                                if (response.getCode() == 200) {
                                    view.showMessages(response.getData());
                                } else {
                                    // A failure whose message is exactly the empty-token text is
                                    // dropped without calling showError; any other message is
                                    // logged and passed to the view.
                                    if (!response.getMsg().equals("token不能为空")) {
                                        LogUtil.log("token不能为空");
                                        view.showError(response.getCode(), response.getMsg());
                                    }


                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.log("getNotifyMessageList>>>>" + throwable);
                                view.hideLoading();
                                String error = ApiErrorHandler.getErrorMessage(throwable);
                                // The text from ApiErrorHandler is toasted only when the throwable
                                // carries its own message; with a null message nothing is shown
                                // beyond hiding the loading state.
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(error);
                                }
                            }
                        }

                );

    }
}
