/*
 * Pairs a presenter that starts and stops a frame animation with a view that is given one image
 * resource id per frame.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;

public interface WaveContract {
    interface WavePresenter extends Presenter {

        /**
         * 启动图片闪动
         */
        void startWave();

        /**
         * 停止图片闪动
         */
        void stopWave();
    }

    interface WaveView extends MvpView {
        void showWave(int resId);
    }
}
