/*
 * Fetches the signed-in user's personal info using the token from MusicService and passes it to
 * the view. Unlike the order presenters, it never calls showLoading, yet both the result path and
 * the error path call hideLoading. The request runs on the io scheduler, its subscription is
 * registered through addDisposable, and results come back on the main thread.
 */
package com.torvinor.shuimian.presenter.personal;

import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.my.contract.PersonalInfoContract;
import com.torvinor.shuimian.network.ApiClient;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyInfoPresenter extends BasePresenter<PersonalInfoContract.View>
        implements PersonalInfoContract.Presenter {

    public MyInfoPresenter(PersonalInfoContract.View view) {
        super(view);
    }

    @Override
    public void loadPersonalInfo() {

        ApiClient.getApi().getPersonalInfo(MusicService.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseBean<PersonalInfoBean>>() {
                            @Override
                            public void accept(BaseBean<PersonalInfoBean> userInfo) throws Exception {
                                view.hideLoading();
                                // A success with no data payload ends here silently.
                                if(userInfo.getData() == null && userInfo.getCode() == 200){
                                    return;
                                }
                                // By this point a 200 always carries non-null data, because the
                                // earlier return catches the null case. A code such as 500 skips
                                // that guard and goes to showError.
                                if (userInfo.getCode() == 200) {
                                    view.showPersonalInfo(userInfo.getData());
                                } else {
                                    view.showError(userInfo.getCode(), userInfo.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The throwable is joined into the log string, so its toString
                                // text is logged rather than the throwable object itself.
                                LogUtil.log("getPersonalInfo" + throwable);
                                view.hideLoading();
                                String info = ApiErrorHandler.getErrorMessage(throwable);
                                // The toast appears only when the throwable has a message, and the
                                // text shown is ApiErrorHandler's, not that raw message.
                                if(throwable.getMessage() != null){
                                    ToastUtil.showToast(info);
                                }
                            }
                        });
    }
}
