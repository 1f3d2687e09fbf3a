/*
 * Callback contract for a file download, reporting progress with total size and speed, the
 * finished file, or the error that stopped it.
 */
package com.torvinor.shuimian.Download;

import java.io.File;

public interface DownloadListener {
    /**
     * 下载成功
     *
     * @param file 下载成功后的文件
     */
    void onSuccess(File file);

    /**
     * @param progress 当前进度
     * @param total    总进度
     * @param speed    下载速率
     */
    void onProgress(int progress, long total, long speed);


    /**
     * 下载出现了异常，请通过 {@code e.getMessage()} 来查看
     *
     * @param e 异常信息 e.getMessage()
     */
    void onError(Throwable e);
}
