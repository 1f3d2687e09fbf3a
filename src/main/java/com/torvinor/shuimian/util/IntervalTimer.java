/*
 * Runs a repeating tick on the main thread with an RxJava interval and passes each tick count to a
 * listener. The Disposable captured in onSubscribe is the only handle to the running interval.
 * stop disposes it, and startIfStopped starts a new interval only when none is stored or the
 * stored one is already disposed.
 */
package com.torvinor.shuimian.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

//Observable可以理解为上游数据，Observer是下游数据
public class IntervalTimer {
    private Disposable disposable;



    /**
     * @param delayMilliSeconds 时间间隔（毫秒）
     * @param listener 自定义回调接口（只回调了onNext()）
     */
    public void start(long delayMilliSeconds,final TickListener listener) {
        // The first tick arrives after one full delay and counts up from 0. start does not check
        // for a running interval, and a second call replaces the stored Disposable.
        Observable.interval(delayMilliSeconds, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
            subscribe(new Observer<Long>() {
                @Override
                public void onNext(Long aLong) {
                    dispatchTick(aLong);
                }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onComplete() { }

                @Override
                public void onSubscribe(Disposable d) {
                    //保存订阅，用于停止计时器
                    disposable = d;
                }

                public void dispatchTick(Long tick){
                    // A null listener is allowed; the ticks then have no effect.
                    if(listener != null){
                        listener.doNext(tick);
                    }
                }

            });
    }

    //只有在计时器未运行时才启动
    public void startIfStopped(long delayMilliSeconds,TickListener listener) {
        //检测disposable是否被回收
        if(disposable == null ||disposable.isDisposed()){
            start(delayMilliSeconds,listener);
        }
    }

    //如果计时器没有停止调用，就停止计时器
    public void stop() {
        //检测计是否被回收
        if (disposable != null && !disposable.isDisposed()) {
            // After disposal isDisposed returns true, so a later startIfStopped can start again.
            disposable.dispose();
        }
    }

    public interface TickListener {
        void doNext(long num);
    }
}
