/*
 * Offers two RxJava helpers that move work off the main thread and report back on it. run calls
 * doInBackground once on the computation scheduler. On the Android main thread it hands a non-null
 * result to onResult, or any error to onError. scheduleTicker calls onTick on the main thread at a
 * fixed millisecond interval until shouldContinue returns false, then calls onComplete. The
 * Disposable it returns can stop it early.
 */
package com.torvinor.shuimian.m.video.capture;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxTasks {

    public interface TaskCallback<T> {
        T doInBackground() throws Throwable;

        void onResult(T result);

        void onError(Throwable t);
    }

    /*
     * 执行流程的方法
     * */
    public static <T> void run(final TaskCallback<T> callback) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> em) {
                try {
                    T obj = callback.doInBackground();
                    // A null result is reported as an error because RxJava 2 does not accept null
                    // items.
                    if (obj != null) {
                        em.onNext(obj);
                    } else {
                        em.onError(new NullPointerException("on doInBackground result not null"));
                    }
                } catch (Throwable e) {
                    em.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<T>() {
                    // The Disposable is not kept, so a task started by run cannot be cancelled.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 实时更新
     * */
    public static Disposable scheduleTicker(long pollingInterval, final Ticker ticker) {
        // The first tick comes one full interval after subscribing, not at once.
        return Observable.interval(pollingInterval, TimeUnit.MILLISECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long t) throws Exception {
                        // This check runs before each tick is passed on, on the thread the
                        // interval emits from rather than the main thread. Returning false
                        // completes the stream, and a thrown exception goes to onError.
                        return ticker.shouldContinue();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long t) {
                        ticker.onTick();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ticker.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        ticker.onComplete();
                    }
                });
    }

    public interface Ticker {
        void onTick();

        void onError(Throwable t);

        Boolean shouldContinue() throws Exception;

        void onComplete();
    }


}
