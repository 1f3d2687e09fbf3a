/*
 * Holds a presenter's view and its RxJava subscriptions, and drops both in detachView.
 */
package com.torvinor.shuimian.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<V extends MvpView> implements Presenter {

    protected V view;
    private CompositeDisposable disposables;

    public BasePresenter(V view) {
        this.view = view;
        // Runs from the constructor, so an override executes before the subclass's own field
        // initializers and constructor body.
        init();
    }

    @Override
    public void detachView() {
        view = null;
        clearDisposables();
    }

    public void init() {

    }

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable would dispose anything added to it at once, so a fresh
        // one is made after clearDisposables.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
