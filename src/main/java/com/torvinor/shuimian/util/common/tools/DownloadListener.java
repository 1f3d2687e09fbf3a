/*
 * Callbacks for a download: its start, integer progress, the finished file and any failure.
 */
package com.torvinor.shuimian.util.common.tools;

import java.io.File;

/** 下载监听器 */


public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(File file);

    void onError(Throwable throwable);

}
