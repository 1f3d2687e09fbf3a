/*
 * MVP contract for one download: the presenter takes a URL and the name to save the file under,
 * and reports to the view the progress, the finished File or the failure.
 */
package com.torvinor.shuimian.download;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;

import java.io.File;

/**
 * Contract for downloading one music file into the music folder.
 */
public interface DownloadContract {
    interface DownloadView extends MvpView {
        /**
         * progress is a percentage; current and total are byte counts, and current is worked out
         * by the presenter.
         */
        void onProgress(int progress, long current, long total);

        void onSuccess(File file);

        void onFailure(Throwable e);
    }

    interface DownloadPresenter extends Presenter {
        void download(String url, String musicName);
    }
}
