/*
 * Uploads a sleep record, given as a JSON string, through saveRecord with the user's token, and
 * reports the id the server returns. The request runs on an IO thread and answers on the Android
 * main thread, and its subscription goes to addDisposable. Success calls showRecordId. A non-200
 * code and a thrown error both post MessageEvent 1013 on the default EventBus, so listeners
 * outside this view learn of the failure. No loading state is shown or hidden here.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.SleepIdModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.privano.base.frame.retroft.ApiErrorHandler;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RecordUploadPresenterImpl extends BasePresenter<RecordUploadContract.RecordUploadView> implements RecordUploadContract.RecordUploadPresenter {

    public RecordUploadPresenterImpl(RecordUploadContract.RecordUploadView view) {
        super(view);
    }

    @Override
    public void uploadRecord(String jsonData) {
        // The string is sent unchanged as the body, labelled as UTF-8 JSON; it is not parsed or
        // checked before upload.
        final RequestBody json=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonData);
        ApiClient.getApi()
                .saveRecord(MusicService.getInstance().getToken(), json)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<SleepIdModel>>() {
                    @Override
                    public void accept(BaseBean<SleepIdModel> sleepIdModelBaseBean) throws Exception {
                        if(sleepIdModelBaseBean.getCode()==200) {
                            // Only the id field of the returned SleepIdModel reaches the view.
                            view.showRecordId(sleepIdModelBaseBean.getData().getId());
                        }else{
                            LogUtil.log("睡眠记录json数据上传失败");
                            view.showError(sleepIdModelBaseBean.getCode(), sleepIdModelBaseBean.getMsg());
                            // The event is posted after showError, so the view reports the failure
                            // first.
                            EventBus.getDefault().post(MessageEvent.of(1013));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a thrown error the event is posted first, before logging and the
                        // toast, and it is posted even when no toast is shown.
                        EventBus.getDefault().post(MessageEvent.of(1013));
                        LogUtil.log("saveRecordUrl>>>" + throwable);
                        String error = ApiErrorHandler.getErrorMessage(throwable);
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(error);
                        }

                    }
                });

    }
}
