/*
 * Drives the message screen: it loads the notification list, opens one message and deletes one,
 * each through ApiClient with the user's token. Every request runs on an IO thread and reports on
 * the Android main thread, and its subscription is handed to addDisposable from BasePresenter as
 * soon as it starts. A code of 200 leads to the matching view method, any other code to showError,
 * and a thrown error to a toast built by ApiErrorHandler. The network requests of readMessage and
 * deleteMessage show a loading state when they subscribe and hide it on every outcome, while
 * loadMessages never touches it.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.privano.base.frame.retroft.ApiErrorHandler;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MessagePresenterImpl extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter {


    public MessagePresenterImpl(MessageContract.MessageView view) {
        super(view);
    }

    @Override
    public void loadMessages() {
        // No token means no request and no callback to the view.
        if (!MusicService.getInstance().hasToken()) {

            return;
        }
        // This is the same request as the list presenter makes: the value under "flag", default 0,
        // travels with the token.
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
                .subscribe(new Consumer<BaseBean<List<MessageModel>>>() {
                    @Override
                    public void accept(BaseBean<List<MessageModel>> response) throws Exception {
                        // Unlike the list screen, every non-200 code reaches showError, with no
                        // message filtered out.
                        if (response.getCode() == 200) {
                            view.showMessages(response.getData());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String error = ApiErrorHandler.getErrorMessage(throwable);
                        // The toast text comes from ApiErrorHandler, but it is shown only when the
                        // throwable's own message is non-null.
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(error);
                        }
                    }
                });
    }

    @Override
    public void readMessage(final MessageModel messageModel) {
        // A message without an id is opened locally, passing the same model as both the original
        // and the detail, with no request and no loading state.
        if (messageModel.getMessageId() == null) {
            view.showReadMessage(messageModel, messageModel);

        } else {
            ApiClient.getApi()
                    .getNotifyMessage(MusicService.getInstance().getToken(), messageModel.getMessageId())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Loading is shown as the subscription starts, so it appears before
                            // the request goes out.
                            view.showLoading("");
                            addDisposable(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<MessageModel>>() {
                        @Override
                        public void accept(BaseBean<MessageModel> response) throws Exception {
                            view.hideLoading();
                            if (response.getCode() == 200) {
                                // The original model is passed alongside the fetched detail so the
                                // view can tie the result to the entry it came from.
                                view.showReadMessage(messageModel, response.getData());
                            } else {
                                //提示错误
                                view.showError(response.getCode(), response.getMsg());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            view.hideLoading();
                            String error = ApiErrorHandler.getErrorMessage(throwable);
                            if (throwable.getMessage() != null) {
                                ToastUtil.showToast(error);
                            }
                        }
                    });

        }
    }


    @Override
    public void deleteMessage(MessageModel messageModel) {
        // Unlike the load methods, this request goes out whatever the token state, carrying the
        // model's id as it is.
        ApiClient.getApi()
                .deleteNotifyMessage(MusicService.getInstance().getToken(), messageModel.getMessageId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoading("");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean response) throws Exception {
                        view.hideLoading();
                        if (response.getCode() == 200) {
                            // The response data is not read; the caller's own model is handed to
                            // showDeletedMessage.
                            view.showDeletedMessage(messageModel);
                        } else {
                            //提示错误
                            view.showError(response.getCode(), response.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Loading is hidden before the error is mapped, so a thrown error does not
                        // leave it up.
                        view.hideLoading();
                        String error = ApiErrorHandler.getErrorMessage(throwable);
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(error);
                        }
                    }
                });

    }
}
