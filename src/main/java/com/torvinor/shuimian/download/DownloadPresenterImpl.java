/*
 * Presenter that starts a download of the URL through ApiClient's downloadFile call and
 * DownloadUtils, and forwards the listener's success, progress and error callbacks to the view.
 */
package com.torvinor.shuimian.download;

import com.torvinor.shuimian.Download.BaseDownloadListener;
import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.DownloadUtils;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

import java.io.File;

public class DownloadPresenterImpl extends BasePresenter<DownloadContract.DownloadView> implements DownloadContract.DownloadPresenter {

    public DownloadPresenterImpl(DownloadContract.DownloadView view) {
        super(view);
    }

    /**
     * Writes the file under its music name into the music folder, the place the list and the
     * player look for it.
     */
    @Override
    public void download(String url, String musicName) {
        // DownloadUtils receives the call object built from the URL, the music folder and the file
        // name, and reports back through the listener below.
        DownloadUtils.downloadFile(ApiClient.getApi().downloadFile(url), StoragePaths.getMusicPath(), musicName, new BaseDownloadListener() {
            @Override
            public void onSuccess(File file) {
                view.onSuccess(file);
            }

            @Override
            public void onProgress(int progress, long total, long speed) {
                // The byte count is estimated from the percentage: with total 2,000,000 and
                // progress 25, current is 2,000,000 * 25 / 100 = 500,000. total is a long, so the
                // product is computed in long and large files do not overflow it. The speed
                // argument is not passed on.
                view.onProgress(progress, total * progress / 100, total);
            }

            @Override
            public void onError(Throwable e) {
                view.onFailure(e);
            }
        });
    }
}
