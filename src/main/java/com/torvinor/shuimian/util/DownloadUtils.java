/*
 * Streams an HTTP response body into a file and reports progress to a listener. The RxJava chain
 * subscribes on the IO scheduler, flatMaps each ResponseBody into an observable that writes the
 * bytes, then switches to the Android main thread before calling the listener. One DownloadInfo
 * per download is shared: the writer changes it and emits it whenever the whole percentage
 * changes, and completion reads its file.
 */
package com.torvinor.shuimian.util;

import com.torvinor.shuimian.Download.BaseDownloadListener;
import com.torvinor.shuimian.Download.DownloadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadUtils {
    public DownloadUtils() {
    }

    public static String getFileName(String url) {
        File file = new File(url);
        return file.getName();
    }

    /**
     * Returns at once; the writing runs on an IO thread and every listener callback arrives on the
     * main thread.
     */
    public static void downloadFile(Observable<ResponseBody> body, final String filePath, final String fileName, final BaseDownloadListener listener) {
        final DownloadInfo info = new DownloadInfo();
        body.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(ResponseBody responseBody) throws Exception {
                return this.writeBody(responseBody);
            }

            public ObservableSource<DownloadInfo> writeBody(final ResponseBody responseBody) throws Exception {
                Observable<DownloadInfo> downloadInfoObservable = Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len;
                        FileOutputStream fos = null;

                        try {
                            long sum = 0L;
                            // OkHttp gives -1 for an unknown length; then every percentage is
                            // negative, no progress is emitted and only completion reaches the
                            // listener. A length of 0 with a non-empty body makes the percentage
                            // division throw, which ends in onError.
                            long total = responseBody.contentLength();
                            is = responseBody.byteStream();
                            File file = new File(filePath, fileName);
                            info.setFile(file);
                            info.setFileSize(total);
                            File dir = new File(filePath);
                            // If mkdirs fails, opening the file throws and the download ends in
                            // onError.
                            if(!dir.exists()) {
                                dir.mkdirs();
                            }

                            fos = new FileOutputStream(file);
                            // oldTime is never reset, so the speed is the average since the start.
                            long oldTime = System.currentTimeMillis();
                            int progress = 0;
                            int oldProgress = 0;

                            while((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += (long)len;
                                // Whole percent: 512000 of 2048000 bytes gives 51200000 / 2048000
                                // = 25.
                                progress = (int)(sum * 100L / total);
                                // Seconds are truncated and clamped to 1: after 1500 ms with
                                // 300000 bytes read, the speed is 300000 bytes per second, and the
                                // first second never divides by zero.
                                long diffTime = (System.currentTimeMillis() - oldTime) / 1000L;
                                if(diffTime == 0L) {
                                    diffTime = 1L;
                                }

                                long diffSize = sum / diffTime;
                                // Emitting only on a new positive percentage gives about one event
                                // per percent rather than one per 2048-byte read.
                                if(progress > 0 && progress != oldProgress) {
                                    info.setSpeed(diffSize);
                                    info.setProgress(progress);
                                    info.setCurrentSize(sum);
                                    emitter.onNext(info);
                                }

                                oldProgress = progress;
                            }

                            fos.flush();
                            info.setFile(file);
                            emitter.onComplete();
                        } catch (Exception e) {
                            info.setErrorMsg(e);
                            emitter.onError(e);
                        } finally {
                            try {
                                if(fos != null) {
                                    fos.close();
                                }

                                if(is != null) {
                                    is.close();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }

                    }
                });
                return downloadInfoObservable;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DownloadInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                this.reportProgress(downloadInfo);
            }

            public void reportProgress(DownloadInfo downloadInfo) {
                listener.onProgress(downloadInfo.getProgress(), downloadInfo.getFileSize(), downloadInfo.getSpeed());
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onComplete() {
                // Takes the file from the shared info rather than from an emitted item, so success
                // carries the file even when no progress was emitted.
                listener.onSuccess(info.getFile());
            }
        });
    }
}
