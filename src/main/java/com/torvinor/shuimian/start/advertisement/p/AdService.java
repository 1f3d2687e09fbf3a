/*
 * Fetches the latest start-screen definition from the server and routes each app launch to the
 * guide, the advertisement, the login screen or the main page. dispatchLaunch decides the route
 * after a short delay from values in SpUtils, and fetchStartScreen runs in parallel to refresh the
 * stored screen. When the server returns a new id, handleStartScreen removes files of the other
 * screen types, then downloads the image, image pair or video on an IO thread. The stored ID is
 * what later launches check before showing an advertisement, so it is written only after a
 * download finishes and removed when one fails. The static apiService is shared: it is set by
 * fetchStartScreen and must be set before any download method runs.
 */
package com.torvinor.shuimian.start.advertisement.p;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.network.ApiService;
import com.torvinor.shuimian.network.ServerUrl;
import com.torvinor.shuimian.util.common.tools.DownloadListener;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.StartScreenModel;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.start.v.StartFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * IntentService whose only job is to kick off dispatchLaunch; the network and file work it starts
 * is asynchronous, so the worker thread finishes almost at once.
 */
public class AdService extends IntentService {
    private static String apiHost = "http://api.startscreen.example:";
    /**
     * Base URL given to Retrofit, built from the host plus a port suffix.
     */
    private static String apiBaseUrl = apiHost + "8087/";
    /**
     * Shared Retrofit interface, replaced on every fetchStartScreen call; the download methods log
     * and return early while it is still null.
     */
    private static ApiService apiService;
    /**
     * Index order matters: clearOldScreens treats position i-1 as the preference key for screen
     * type i, so single image, image list and video are types 1, 2 and 3.
     */
    private static List<String> screenKeys = Arrays.asList(MyApplication.START_SCREEN,
            MyApplication.START_SCREEN_LIST, MyApplication.START_SCREEN_VIDEO);

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public AdService() {
        super("AdService");
    }

    /**
     * The action set here must match the string compared in onHandleIntent, or the intent is
     * ignored.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AdService.class);
        intent.setAction("com.torvinor.shuimian.start.advertisement.p.action.INIT");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.torvinor.shuimian.start.advertisement.p.action.INIT".equals(action)) {
                handleInit();
            }
        }
    }

    private void handleInit() {
        dispatchLaunch();
    }

    //分发启动页
    public static void dispatchLaunch() {
        // Runs the routing decision 800 ms later on the application handler, while
        // fetchStartScreen below starts at once. Order of checks: no guide flag shows the guide, a
        // stored ID means a downloaded ad exists, a token opens the main page, and a guide flag
        // without ID or token shows login.
        MyApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isGuide = (boolean) SpUtils.get("isGuide", false);
                if (!isGuide) {
                    Navigator.showGuide();
                    AdService.fetchStartScreen();
                } else if (SpUtils.contains(MyApplication.ID)) {
                    // Times are compared in seconds, so LAST_INTERVAL_TIME must be stored in
                    // seconds. Example: oldTime 1000, interval 60, now 1070 gives 70 > 60 and
                    // shows the ad; now 1050 opens the main page instead.
                    if (SpUtils.contains(MyApplication.LAST_INTERVAL_TIME)) {
                        int interval = (int) SpUtils.get(MyApplication.LAST_INTERVAL, 1);
                        long oldTime = (long) SpUtils.get(MyApplication.LAST_INTERVAL_TIME, 0L);
                        long nowTime = System.currentTimeMillis() / 1000;

                        if (nowTime - oldTime > interval) {
                            Navigator.showAdvertisement();
                        } else {
                            AdService.openStartFragment();
                        }
                    } else {
                        // With an ad saved but no recorded display time, the ad is always shown.
                        Navigator.showAdvertisement();
                    }
                } else if (SpUtils.contains("token")) {
                    AdService.openStartFragment();
                } else if (SpUtils.contains("isGuide")) {
                    Navigator.showLoginStart();
                }
            }
        }, 800);
        fetchStartScreen();
    }

    //打开主页面，替换开始页面
    public static void openStartFragment() {
        // Swaps StartFragment for a fresh MainFragment in the activity returned by
        // MainActivity.getInstance(), so that activity must already exist when this runs.
        MainActivity.getInstance().startWithPopTo( MainFragment.newInstance(null), StartFragment.class,true);
    }

    //获取启动页
    public static void fetchStartScreen() {
        // ID defaults to 0 when nothing is saved, so any server id other than 0 counts as new and
        // triggers a download.
        final int savedId = (int) SpUtils.get(MyApplication.ID, 0);
        //自定义okHttp创建Retrofit ,此处通过自定义okHttp特殊配置连接超时参数
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(ServerUrl.INTERCEPTOR)
                .build();
        // A new client and Retrofit instance are built on every call, using the 60-second timeouts
        // and the interceptor above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Assigned before the request so that the download methods reached from the success
        // callback find a non-null interface.
        apiService = retrofit.create(ApiService.class);
        // The request runs on the IO scheduler and the result is handled on the main thread.
        // Errors are only logged, which leaves the stored screen and ID as they were.
        apiService.getLatestStartScreen(MyApplication.APP_NAME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<StartScreenModel>>() {
                    @Override
                    public void accept(BaseBean<StartScreenModel> bean) throws Exception {
                        // Only a code of 200 with an id different from the saved one starts a
                        // download; the same id again means the stored resource is kept.
                        if (bean.getCode() == 200 && savedId != bean.getData().getId()) {
                            handleStartScreen(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log("jud:    " + throwable);
                    }
                });
    }

    //处理开始页面视图或下载资源
    private static void handleStartScreen(BaseBean<StartScreenModel> bean) {

        // Type strings "1", "2" and "3" pick image, image list or video. Any other value does
        // nothing, so no ID is saved for it.
        final StartScreenModel model = bean.getData();

        // Each branch first deletes the files and keys of the other two types and then downloads
        // its own. The ID is saved only later, by the download listener.
        switch (model.getType()) {
            //3种启动页面类型： 1 静态图片  2 多张动态图片 3 动态视频
            case "1":
                clearOldScreens(1);
                loadImageScreen(model);
                break;
            case "2":
                clearOldScreens(2);
                loadMoveScreen(model);
                break;
            case "3":
                clearOldScreens(3);
                loadVideoScreen(model);
                break;
        }
    }

    //保存启动页相关配置
    private static void saveScreenPrefs(StartScreenModel model) {
        // Called only from download completion callbacks, so ID is written once a file exists on
        // disk; dispatchLaunch relies on ID to decide whether an ad can be shown.
        SpUtils.put(MyApplication.ID, model.getId());
        SpUtils.put(MyApplication.TYPE, model.getType());
        SpUtils.put(MyApplication.SKIP_DURATION, model.getSkipDuration());
        SpUtils.put(MyApplication.LAST_INTERVAL, model.getLastInterval());
        SpUtils.put(MyApplication.JUMP_TYPE, model.getJumpType());
        // TARGET_CONTENT is only overwritten when the new value is non-empty, so otherwise an
        // earlier value stays in storage.
        if (model.getTargetContent() != null && !TextUtils.isEmpty(model.getTargetContent())) {
            SpUtils.put(MyApplication.TARGET_CONTENT, model.getTargetContent());
        }
    }

    //保存第一种启动页 海报
    private static void loadImageScreen(final StartScreenModel model) {
        // Downloads the single image into the pictures directory. On finish, the file path goes
        // under START_SCREEN and then the model settings are saved.
        downloadFile(model.getContent(), StoragePaths.getPicturesPath(), new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(File file) {
                SpUtils.put(MyApplication.START_SCREEN, file.getAbsolutePath());
                saveScreenPrefs(model);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.log("loadImage：  " + throwable);
                // Removing ID on failure makes the next launch skip the ad, and because the saved
                // id then defaults to 0, the next fetch downloads again.
                SpUtils.remove(MyApplication.ID);

            }
        });
    }

    //第二种启动页图片获取
    private static void loadMoveScreen(final StartScreenModel model) {
        // Settings are saved when onFinish fires, which only the first image's writer calls; the
        // second image's writer reports only start, progress and errors.
        downloadMoveFiles(model.getContent(), StoragePaths.getPicturesPath(), new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(File file) {
                saveScreenPrefs(model);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.log("loadMoveImage:  " + throwable);
                // Either image failing removes ID, even if the other was written.
                SpUtils.remove(MyApplication.ID);

            }
        });
    }

    //保存第三种启动页 视频
    private static void loadVideoScreen(final StartScreenModel model) {
        // Video goes to the podcasts directory and its path is stored under START_SCREEN_VIDEO
        // before the model settings are saved.
        downloadVideo(model.getContent(), StoragePaths.getPodcastsPath(), new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(File file) {
                SpUtils.put(MyApplication.START_SCREEN_VIDEO, file.getAbsolutePath());
                saveScreenPrefs(model);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.log("loadView:  " + throwable);
                SpUtils.remove(MyApplication.ID);

            }
        });
    }

    //下载启动页视频
    private static void downloadVideo(String fileUrl, String fileDirectoryPath, final DownloadListener listener) {
        // Returns silently when the directory cannot be created or apiService is unset; the
        // listener then gets no callback.
        if (!com.zlw.main.recorderlib.utils.FileUtils.createOrExistsDir(fileDirectoryPath)) {
            LogUtil.log("目录不存在");
            return;
        }
        if (apiService == null) {
            LogUtil.log("downloadVideo: 下载接口为空了");
            return;
        }
        // File name is the last path segment of the URL, e.g. "a/b/clip.mp4" gives "clip.mp4",
        // saved as directory + "/clip.mp4"; a later file with the same name overwrites it.
        String[] strings = fileUrl.split("/");
        final String fileName = strings[strings.length - 1];
        final String filePath = fileDirectoryPath + "/" + fileName;
        // The body is written on the IO thread, so the listener, and the SpUtils writes it makes,
        // run there rather than on the main thread.
        apiService.downloadFile(fileUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final ResponseBody responseBody) throws Exception {
                        return toObservable(responseBody);
                    }

                    public ObservableSource<?> toObservable(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                // The inner source emits nothing, so results reach the caller only
                                // through the listener and the success consumer below never
                                // receives an item.
                                writeBodyToFileAndNotify(responseBody, filePath, listener);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            // Network errors reach only this log, not the listener, so ID is not removed for them.
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log(" downloadView:  " + throwable);
            }
        });
    }

    //针对开始页类型清除其他类型的旧资源
    private static void clearOldScreens(int flag) {
        // Example: flag 2 visits i = 1 and 3, deleting the files stored under START_SCREEN and
        // START_SCREEN_VIDEO and removing those keys, while START_SCREEN_LIST is kept.
        for (int i = 1; i <= screenKeys.size(); i++) {
            if (i != flag) {
                String key = screenKeys.get(i - 1);
                if (SpUtils.contains(key)) {
                    // Each stored value is a file path, so the file is deleted before its key is
                    // removed.
                    new File((String) SpUtils.get(key, "")).delete();
                    SpUtils.remove(key);
                }
            }
        }
    }

    //下载文件接口调用
    public static void downloadFile(String fileUrl, String fileDirectoryPath, final DownloadListener listener) {
        // Same guards, naming and threading as downloadVideo, but the body is written by
        // writeBodyToFile.
        if (!com.zlw.main.recorderlib.utils.FileUtils.createOrExistsDir(fileDirectoryPath)) {
            LogUtil.log("文件目录不存在");
            return;
        }
        if (apiService == null) {
            LogUtil.log("downloadVideo: 下载接口为空了");
            return;
        }
        String[] strings = fileUrl.split("/");
        final String fileName = strings[strings.length - 1];
        final String filePath = fileDirectoryPath + "/" + fileName;
        //调用下载接口下载文件
        apiService.downloadFile(fileUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final ResponseBody responseBody) throws Exception {
                        return toObservable(responseBody);
                    }

                    public ObservableSource<?> toObservable(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                writeBodyToFile(responseBody, filePath, listener);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log(" downloadFile:  " + throwable);
            }
        });
    }

    //分解获取第二种启动页面url并下载并保存图片
    public static void downloadMoveFiles(String files, String fileDirectoryPath, final DownloadListener listener) {
        // Expects at least two comma-separated URLs in files; only the first two are downloaded,
        // in parallel.
        if (!com.zlw.main.recorderlib.utils.FileUtils.createOrExistsDir(fileDirectoryPath)) {
            return;
        }
        if (apiService == null) {
            LogUtil.log("downloadVideo: 下载接口为空了");
            return;
        }

        String[] listFile = files.split(",");

        String firstFile = listFile[0];
        // Each file name is the last "/" segment of its URL, placed in the given directory.
        String[] firstSegments = firstFile.split("\\/");
        String firstName = firstSegments[firstSegments.length - 1];
        final String firstPath = fileDirectoryPath + "/" + firstName;

        String secondFile = listFile[1];
        String[] secondSegments = secondFile.split("\\/");
        String secondName = secondSegments[secondSegments.length - 1];
        final String secondPath = fileDirectoryPath + "/" + secondName;

        // Both target paths are stored, joined by a comma, before either download begins, so
        // START_SCREEN_LIST already names them while they are still being written.
        final String moveFilesPath = firstPath + "," + secondPath;
        SpUtils.put(MyApplication.START_SCREEN_LIST, moveFilesPath);

        //保存第一个图片
        apiService.downloadFile(firstFile)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final ResponseBody responseBody) throws Exception {
                        return toObservable(responseBody);
                    }

                    public ObservableSource<?> toObservable(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                // The first image uses writeBodyToFile, whose onFinish triggers
                                // saveScreenPrefs.
                                writeBodyToFile(responseBody, firstPath,listener);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log("downloadMoveFile:  " + throwable);
            }
        });

        //保存第二个图片
        apiService.downloadFile(secondFile)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final ResponseBody responseBody) throws Exception {
                        return toObservable(responseBody);
                    }

                    public ObservableSource<?> toObservable(final ResponseBody responseBody) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                // The second image uses writeBodyWithProgress, which never calls
                                // onFinish, so saving does not wait for this file.
                                writeBodyWithProgress(responseBody, secondPath, listener);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log("throwable:  " + throwable);
            }
        });
    }

    //写入文件，读完后回调完成
    private static void writeBodyToFile(ResponseBody body, String filePath, DownloadListener listener) {
        // Copies the body to filePath in 1 KB chunks and reports progress as a percentage of
        // contentLength. Example: a 2048-byte body reports 50 and then 100. onFinish follows only
        // after the whole stream is read, and I/O failures go to onError instead.
        listener.onStart();
        InputStream is = body.byteStream();
        long fileSize = body.contentLength();
        long totalSize = 0;
        OutputStream os = null;
        try {
            File file = new File(filePath);
            os = new FileOutputStream(file);

            byte[] data = new byte[1024];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
                totalSize += len;
                int progress = (int) (totalSize * 100 / fileSize);
                listener.onProgress(progress);
            }
            listener.onFinish(file);

        } catch (FileNotFoundException e) {
            listener.onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            listener.onError(e);
            e.printStackTrace();
        } finally {
            // Streams are closed in finally, whether the copy succeeded or failed; close errors
            // are only printed.
            if (os != null) {
                try {
                    os.close();
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //写入文件，只回调进度，不回调完成
    private static void writeBodyWithProgress(ResponseBody body, String filePath, DownloadListener listener) {
        // Same copy loop as writeBodyToFile, but on success only onStart and onProgress are
        // called. The caller therefore gets no completion signal for this file.
        listener.onStart();
        InputStream is = body.byteStream();
        long fileSize = body.contentLength();
        long totalSize = 0;
        OutputStream os = null;
        try {
            File file = new File(filePath);
            os = new FileOutputStream(file);

            byte[] data = new byte[1024];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
                totalSize += len;
                int progress = (int) (totalSize * 100 / fileSize);
                listener.onProgress(progress);
            }

        } catch (FileNotFoundException e) {
            listener.onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            listener.onError(e);
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }



    //写入文件，读完后回调完成
    private static void writeBodyToFileAndNotify(ResponseBody body, String filePath, DownloadListener listener) {
        // Same steps and callbacks as writeBodyToFile, so onFinish runs after the full body is on
        // disk; downloadVideo uses this one.
        listener.onStart();
        InputStream is = body.byteStream();
        long fileSize = body.contentLength();
        long totalSize = 0;
        OutputStream os = null;
        try {
            File file = new File(filePath);
            os = new FileOutputStream(file);

            byte[] data = new byte[1024];
            int len = 0;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
                totalSize += len;
                int progress = (int) (totalSize * 100 / fileSize);
                listener.onProgress(progress);
            }
            listener.onFinish(file);

        } catch (FileNotFoundException e) {
            listener.onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            listener.onError(e);
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
