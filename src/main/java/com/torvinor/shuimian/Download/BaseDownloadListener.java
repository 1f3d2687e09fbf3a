/*
 * Delivers download callbacks on the main thread: a producer posts Messages carrying a
 * DownloadInfo to handler, MainHandler forwards each one to dispatchMessage on the main looper,
 * and the message's what code picks success, progress or error.
 */
package com.torvinor.shuimian.Download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BaseDownloadListener implements DownloadListener {

    /**
     * 在主线程分发下载回调
     */
    protected MainHandler handler = new MainHandler(this, Looper.getMainLooper());

    protected static class MainHandler extends Handler {

        private BaseDownloadListener owner;

        public MainHandler(BaseDownloadListener listener, Looper looper) {
            super(looper);
            this.owner = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            owner.dispatchMessage(msg);
        }
    }

    protected void dispatchMessage(Message msg) {
        DownloadInfo info = (DownloadInfo) msg.obj;
        switch (msg.what) {
            case 0:
                onSuccess(info.getFile());
                // Removes any progress or error messages still queued on the handler, so none are
                // delivered after onSuccess.
                clearMessages();
                break;
            case 1:
                onProgress(info.getProgress(), info.getFileSize(), info.getSpeed());
                break;
            case 2:
                onError(info.getErrorMsg());
                break;

            // An unknown what code invokes no callback and discards every pending message.
            default:
                clearMessages();
        }
    }

    /**
     * clear messages
     */
    private void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
