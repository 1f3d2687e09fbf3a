/*
 * Reads and saves the user's profile, and uploads a new avatar before saving it. The avatar path
 * chains three steps. First, savePersonalAvatar puts a generated file name into the map under
 * avatar and asks the API for an upload token. Next, uploadAvatar turns the Uri into a File and
 * uploads it under that same name. Finally, on success, savePersonalInfo sends the map, which now
 * includes the avatar name. None of these methods shows or hides a loading indicator, and API
 * responses are delivered on the main thread.
 */
package com.torvinor.shuimian.presenter.personal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.model.UpTokenBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.network.ApiClient;
import com.privano.base.frame.retroft.ApiErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonalPresenter extends BasePresenter<PersonalContract.PersonalViewContract> implements PersonalContract.PersonalPresenterContract {

    public PersonalPresenter(PersonalContract.PersonalViewContract view) {
        super(view);
    }

    /**
     * Unlike the order reads, this one has no loading indicator. Its error path gives the view no
     * callback, only a log line and possibly a toast.
     */
    @Override
    public void requestPersonalInfo() {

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
                        if (userInfo.getCode() == 200) {
                            view.showPersonalInfo(userInfo.getData());
                        } else if (userInfo.getMsg().equals("token不能为空")) {
                            view.onTokenInvalid();

                        } else {
                            view.showError(userInfo.getCode(), userInfo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log("getPersonalInfo>>>>> " + throwable);
                        String info = ApiErrorHandler.getErrorMessage(throwable);
                        if (throwable.getMessage() != null) {
                            ToastUtil.showToast(info);
                        }
                    }
                });
    }

    /**
     * Also reached from uploadAvatar after a successful upload, so onSaveSuccess covers both a
     * plain profile save and a finished avatar change.
     */
    @Override
    public void savePersonalInfo(HashMap<String, Object> map) {

        ApiClient.getApi().savePersonalInfo(MusicService.getInstance().getToken(), map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseBean<Object>>() {
                            @Override
                            public void accept(BaseBean<Object> objectBaseBean) throws Exception {
                                if (objectBaseBean.getCode() == 200) {
                                    view.onSaveSuccess();
                                } else {
                                    view.showError(objectBaseBean.getCode(), objectBaseBean.getMsg());
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.log(throwable);
                                String info = ApiErrorHandler.getErrorMessage(throwable);
                                if (throwable.getMessage() != null) {
                                    ToastUtil.showToast(info);
                                }
                            }
                        });
    }

    @Override
    public void savePersonalAvatar(final HashMap<String, Object> map, final Uri uri){
        // The name is built from the current time in milliseconds; for example, 123456 gives
        // img_123456.jpg. Two calls in the same millisecond get the same name.
        String avatarUrl = "img_" + System.currentTimeMillis() + ".jpg";
        // The map is changed in place before any request, so the caller's map keeps the avatar key
        // even if the token request or the upload fails later.
        map.put("avatar", avatarUrl);
        // The same generated name is sent to getUploadToken, so the returned token is requested
        // for that exact key.
        ApiClient.getApi()
                .getUploadToken(MusicService.getInstance().getToken(), avatarUrl)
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
                        public void accept(BaseBean<UpTokenBean> upTokenInfo) throws Exception {
                            if (upTokenInfo.getCode() == 200) {
                                // The flow continues to the upload only on code 200. The token is
                                // read from the response data, and the map and Uri are passed
                                // through unchanged.
                                uploadAvatar(upTokenInfo.getData().getUpToken(), map, uri);

                            } else {
                                view.showError(upTokenInfo.getCode(), upTokenInfo.getMsg());
                            }
                    }
                }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.log("savePersonalInfo : " + throwable);
                            String info = ApiErrorHandler.getErrorMessage(throwable);
                            if (throwable.getMessage() != null) {
                                ToastUtil.showToast(info);
                            }
                    }
                });
    }

    /**
     * Runs inside the main-thread result callback. The file lookup uses MainActivity's context,
     * and the upload key is read back from the avatar entry that savePersonalAvatar put in the
     * map.
     */
    private void uploadAvatar(String token, final HashMap<String, Object> map, Uri uri) {

        File file = getFileFromUri(uri, MainActivity.getInstance().getContext());
        String key = (String) map.get("avatar");

        // The upload reports back through the completion handler, and the final null argument
        // passes no extra upload options.
        MyApplication.uploadManager.put(file, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload reports code 600 to the view and the profile is not
                        // saved, so the avatar name placed in the map is never sent.
                        if (info.isOK()) {
                            //保存个人信息
                            savePersonalInfo(map);

                        } else {
                            view.showError(600, "图片上传失败");
                            LogUtil.log("upLoadPhoto>>>>Upload Fail");
                        }

                    }
                }, null);
    }

    /**
     * 根据Uri获取文件
     * @return 文件
     */
    public File getFileFromUri(Uri uri, Context context) {
        // Handles two Uri schemes, file and content. Any other scheme, or a lookup that finds no
        // path, returns null.
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (null != path) {
                int imageId = 0;
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection (DATA=?) so that the decoded path is bound as a query
                // argument rather than written into the selection text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA }, buff.toString(), new String[] { path }, null);
                int index = 0;
                // Every matching row is read, and each one overwrites imageId and path, so the
                // last row's values win. If no rows match, path stays the decoded file path.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    imageId = cur.getInt(index);
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(index);
                }
                cur.close();
                // An id of 0 means no row matched, and the Uri is left as it was. When a row is
                // found, a content Uri is rebuilt from the id; for example, id 42 gives the
                // external images media Uri ending in /42.
                if (imageId != 0) {
                    uri = Uri.parse("content://media/external/images/media/" + imageId);
                    System.out.println("temp uri is :" + uri);
                }
            }
            // 转为file类型
            if (null != path) {
                // For a file Uri, the result is a File built from either the decoded path or the
                // DATA path found in MediaStore, whether or not that file exists on disk.
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, proj, null,
                    null, null);
            // Only the first row is read, and the file is built from its DATA path, if it has one.
            if (cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();
            // A content Uri yields a File only if the first row has a DATA value. A null value or
            // an empty cursor returns null.
            return null != path ? new File(path) : null;
        }
        return null;
    }
}
