/*
 * Plays a looping image animation: startWave looks up the mipmap resources wave1 to wave41 and
 * starts an IntervalTimer with 50 as its interval, and each tick pushes one frame id to showWave.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.BasePresenter;
import com.torvinor.shuimian.util.IntervalTimer;

public class WavePresenterImpl extends BasePresenter<WaveContract.WaveView> implements WaveContract.WavePresenter {
    private IntervalTimer ticker;
    private int[] waveIds;
    private int frameIndex = 0;

    public WavePresenterImpl(WaveContract.WaveView view) {
        super(view);
    }

    public int[] loadWaveIds() {
        waveIds = new int[41];
        for (int i = 0; i < waveIds.length; i++) {
            // getIdentifier returns 0 for a name with no matching resource, so such a frame passes
            // 0 to showWave.
            waveIds[i] = view.getContext().getResources().getIdentifier("wave" + (i + 1), "mipmap", view.getContext().getPackageName());
        }
        return waveIds;
    }

    @Override

    public void startWave() {
        waveIds = loadWaveIds();
        // A start after stopWave creates the timer again. While it runs, calls just reload the ids.
        if (ticker == null) {
            ticker = new IntervalTimer();
            ticker.startIfStopped(50L, new IntervalTimer.TickListener() {
                @Override
                public void doNext(long elapsed) {
                    WavePresenterImpl.this.onTick(elapsed);


                }

            });
        }
    }

    private void onTick(long elapsed) {
        // frameIndex is never reset, so the frames cycle through indices 0 to 40 and a restart
        // resumes mid-cycle; index 41 % 41 gives frame 0 again.
        int resId = waveIds[frameIndex % waveIds.length];
        view.showWave(resId);
        frameIndex++;
    }

    @Override
    public void stopWave() {
        ticker.stop();
        ticker = null;
    }
}
