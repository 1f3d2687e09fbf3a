/*
 * Turns chat actions into API calls and reports each outcome to the chat view. Sending branches by
 * message type: some types post their content directly, while file types first get an upload
 * token, push the file to Qiniu under a generated key, and then post a URL built from that key.
 * Downloads parse that same "url,name" content back into a URL and a file name. Delete, withdraw,
 * history, unread and emoji requests each make one call and map a 200 code to a view callback,
 * other codes to showError and thrown errors to a log or toast.
 */
package com.torvinor.shuimian.help.chat;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torvinor.shuimian.Download.BaseDownloadListener;
import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.BaseListBean;
import com.torvinor.shuimian.m.model.ChatMessageModel;
import com.torvinor.shuimian.m.model.EmojiModel;
import com.torvinor.shuimian.m.model.UpTokenBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.DownloadUtils;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.privano.base.frame.retroft.ApiErrorHandler;
import com.privano.base.util.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Each request hands its subscription to addDisposable, runs on the io scheduler and delivers to
 * the view on the main thread. A failed send always hands the local message back through
 * onSendFailed; a successful one goes through replaceMessage instead.
 */
public class ChatPresenterImpl extends BasePresenter<ChatContract.ChatView> implements ChatContract.ChatPresenter {

    public ChatPresenterImpl(ChatContract.ChatView view) {
        super(view);
    }

    @Override
    public void loadEmojis() {
        // A failure here gives the view no callback; the error is only logged, so the emoji panel
        // keeps whatever it showed before.
        ApiClient.getApi()
                .getEmojis()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmojiModel>() {
                    @Override
                    public void accept(EmojiModel model) throws Exception {
                        view.showEmojis(model.getConnectemojiO());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApiErrorHandler.getErrorMessage(throwable);
                        LogUtil.log("getEmoji >>>" +throwable.getMessage());
                    }
                });
    }

    @Override
    public void loadMessages(Integer id) {
        // The user token comes from MusicService and id goes straight to the history endpoint; a
        // 200 response hands its list to showMessages, and any other code goes to showError with
        // the server's code and text.
        ApiClient.getApi().getChatHistory(MusicService.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BaseListBean<ChatMessageModel>>>() {
                    @Override
                    public void accept(BaseBean<BaseListBean<ChatMessageModel>> baseBean) throws Exception {
                        if (baseBean.getCode() == 200) {
                            view.showMessages(baseBean.getData().getList());
                        } else {
                            view.showError(baseBean.getCode(), baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log(throwable);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        // The toast text comes from ApiErrorHandler, but it is shown only when the
                        // throwable carries a non-null message; otherwise the error is just
                        // logged.
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }

    //发送消息
    @Override
    public void sendMessage(ChatMessageModel message) {
        // Types 0, 4 and 6 are posted as they are, type 1 is compressed before upload, and types
        // 2, 3 and 5 upload the file at the path held in content. Any other type falls through the
        // switch, so nothing is sent and the view gets no callback.
        int type = message.getType();
        switch (type) {
            case 0:
            case 4:
            case 6:
                sendTextMessage(message);
                break;
            case 1: //压缩图片
                compressAndUpload(message);
                break;
            case 2:
            case 3:
            case 5:
                uploadFile(message, message.getContent());
                break;
        }
    }

    //图片压缩
    private void compressAndUpload(final ChatMessageModel message) {   //压缩图片
        // content must be a local image path here. Luban leaves files under the ignoreBy size of
        // 100 KB uncompressed and writes its output into the pictures directory.
        Luban.with(AppContext.getContext())
                .load(message.getContent())
                .ignoreBy(100)
                .setTargetDir(StoragePaths.getPicturesPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // mkdir creates only the last directory, so this succeeds only if the
                        // parent of the pictures path already exists.
                        File file = new File(StoragePaths.getPicturesPath());
                        if (!file.exists()) {
                            file.mkdir();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {   //压缩成功后调用，返回压缩后的图片文件
                        //开始上传
                        uploadFile(message, file.getAbsolutePath());
                    }

                    @Override
                    public void onError(final Throwable e) {
                        LogUtil.log(e);
                        // A compression failure ends the send here; no upload token is requested.
                        view.onSendFailed(message);
                    }
                }).launch();
    }

    /**
     * Builds the storage key from the file's extension, the message's created value and a random
     * number from 0 to 9998, then asks the server for an upload token for that key. For a path
     * ending in voice.amr, created 123 and random 42, the key is file12342.amr. A name with no dot
     * yields itself as the extension, so voice gives file12342.voice.
     */
    public void uploadFile(final ChatMessageModel message, String filePath) {
        String[] split = filePath.split("\\/");
        String[] nameParts = split[split.length - 1].split("\\.");
        String fileType = nameParts[nameParts.length - 1];   //文件后缀名
        String key = "file" + message.getCreated() + new Random().nextInt(9999) + "." + fileType;
        // With a null or blank stored token no request is made and the view gets neither
        // onSendFailed nor replaceMessage.
        String token = (String) SpUtils.get("token","");
        if (null != token && !token.trim().equals("")) {
            ApiClient.getApi().getUploadToken(token, key)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addDisposable(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<UpTokenBean>>() {
                        @Override
                        public void accept(BaseBean<UpTokenBean> response) throws Exception {
                            if (response.getCode() == 200) {
                                // The same key goes on to uploadToQiniu, so the uploaded object
                                // and the URL posted afterwards share one name.
                                uploadToQiniu(response.getData().getUpToken(), message, filePath, key);
                            } else {
                                // A non-200 token response fails the send with the server's code
                                // and message.
                                view.hideLoading();
                                view.showError(response.getCode(), response.getMsg());
                                view.onSendFailed(message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.hideLoading();
                            LogUtil.log(throwable);
                            view.onSendFailed(message);
                            String em =ApiErrorHandler.getErrorMessage(throwable);
                            if(throwable.getMessage()!=null){
                                ToastUtil.showToast(em);
                            }
                        }
                    });
        }
    }

    //上传七牛云
    private void uploadToQiniu(String token, final ChatMessageModel message, final String filePath, final String key) {

        File recordFile = new File(filePath);

        // Uploads the file at filePath under key with the server-issued token, through the
        // uploader held on MyApplication; no extra upload options are passed.
        MyApplication.uploadManager.put(recordFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String uploadedKey, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The generated key, not the callback's uploadedKey, is what gets posted as
                    // the message URL.
                    sendFileMessage(message, filePath, key);
                } else {
                    view.hideLoading();
                    // 600 is the code this class gives showError for failures that carry no
                    // app-server response code; info.error holds Qiniu's error text.
                    view.showError(600, info.error);
                    view.onSendFailed(message);
                    Log.i("qiniu", "Upload Fail");
                }
                // Logged for both outcomes with the key, the response info and the JSON body.
                Log.i("qiniu", uploadedKey + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }

    /**
     * Posts the uploaded file as a message whose content is the files base URL plus name. For type
     * 5 the original file name is appended after a comma, so key file12342.pdf and path
     * /docs/report.pdf give file12342.pdf,report.pdf, the form downloadFile later splits back into
     * URL and name.
     */
    public void sendFileMessage(final ChatMessageModel message, String filePath, String name) {
        String[] split = filePath.split("\\/");
        String fileName = split[split.length - 1];
        if (message.getType() == 5) {
            name += "," + fileName;
        }else{
            LogUtil.log(name);
        }
        // The message's own content, its local path, is not sent; the server receives only the
        // built URL and the type.
        ApiClient.getApi().sendChatMessage(MusicService.getInstance().getToken(), "https://files.example/" + name, message.getType())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<ChatMessageModel>>() {
                    @Override
                    public void accept(BaseBean<ChatMessageModel> response) throws Exception {
                        if (response.getCode() == 200) {
                            //替换资源内容,替换为远程地址
                            view.replaceMessage(message, response.getData());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                            view.onSendFailed(message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onSendFailed runs before the toast check, so the view sees the failure
                        // even when the throwable has no message.
                        view.onSendFailed(message);
                        LogUtil.log(throwable);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }

    /**
     * content is sent unchanged; on 200 the local message is replaced by the server's copy,
     * otherwise the send fails with the server's code and message.
     */
    public void sendTextMessage(final ChatMessageModel message) {
        ApiClient.getApi().sendChatMessage(MusicService.getInstance().getToken(), message.getContent(), message.getType())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<ChatMessageModel>>() {
                    @Override
                    public void accept(BaseBean<ChatMessageModel> response) throws Exception {
                        if (response.getCode() == 200) {
                            view.replaceMessage(message, response.getData());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                            view.onSendFailed(message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log(throwable);
                        view.onSendFailed(message);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }

    @Override
    public void downloadFile(final ChatMessageModel message, final boolean openAfterSave, String path) {
        LogUtil.log("下载文件");
        // Content is either "url" or "url,name". split[0] is the URL and name is the last comma
        // part, or with no comma the URL's last path segment.
        String[] split = message.getContent().split("\\,");
        String[] segments = split[0].split("\\/");
        String name = split.length > 1 ? split[split.length - 1] : segments[segments.length - 1];
        LogUtil.log(message.getContent());
        LogUtil.log("name: " + name);
        // segments[0] is empty when content is empty or starts with a slash; then no download
        // starts and the view gets showError with code 600.
        if (segments[0].equals("")) {
            view.showError(600, "保存成功");
            return;
        }
        // The file is written into path under name; progress is ignored, and a failure reports
        // showError with code 600.
        DownloadUtils.downloadFile(ApiClient.getApi().downloadFile(split[0]),
                path, name, new BaseDownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (openAfterSave) {
                            view.onFileSaved(message);
                            LogUtil.log("保存成功");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.log(throwable);
                        view.showError(600, "下载错误");
                    }

                    @Override
                    public void onProgress(int progress, long current, long total) {
                    }
                });
    }

    @Override
    public void deleteMessage(final ChatMessageModel message) {
        // Deletes by the message's id; only a 200 response calls onMessageDeleted, so on any
        // failure the view keeps the message.
        ApiClient.getApi().deleteChatMessage(MusicService.getInstance().getToken(), message.getId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        if (response.getCode() == 200) {
                            view.onMessageDeleted(message);
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log(throwable);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }

    @Override
    public void withdrawMessage(final ChatMessageModel message) {
        // Sends both the message id and its userId; only a 200 response calls onMessageWithdrawn,
        // and thrown errors reach the user only as a toast.
        ApiClient.getApi().withdrawMessage(MusicService.getInstance().getToken(), message.getId(), message.getUserId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> response) throws Exception {
                        if (response.getCode() == 200) {
                            view.onMessageWithdrawn(message);
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log(throwable);
                        String em =ApiErrorHandler.getErrorMessage(throwable);
                        if(throwable.getMessage()!=null){
                            ToastUtil.showToast(em);
                        }
                    }
                });
    }

    @Override
    public void loadUnreadMessages() {
        // Same request pattern as the other methods, but the result and error handling live in
        // handleUnreadMessages and handleError.
        ApiClient.getApi().getUnreadMessages(MusicService.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> handleUnreadMessages(bean),e -> handleError(e));
    }

    /**
     * A null or empty list returns with no view callback, so the view keeps what it already
     * shows.
     */
    private void handleUnreadMessages(BaseBean<List<ChatMessageModel>> bean) throws Exception {
        if (bean.getCode() == 200) {
            if (bean.getData() == null || bean.getData().size() == 0) return;
            view.showUnreadMessages(bean.getData());
        } else {
            // A non-200 code goes to showError even when data is present.
            view.showError(bean.getCode(), bean.getMsg());
        }
    }

    /**
     * Static because it touches no presenter state: it logs the throwable and toasts
     * ApiErrorHandler's text only when the throwable's own message is non-null.
     */
    private static void handleError(Throwable e) throws Exception{
        LogUtil.log(e);
        String em = ApiErrorHandler.getErrorMessage(e);
        if(e.getMessage()!=null){
            ToastUtil.showToast(em);
        }
    }
}
