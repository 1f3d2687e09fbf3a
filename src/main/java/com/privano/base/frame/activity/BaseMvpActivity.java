/*
 * Adds a presenter to the base activity: the subclass builds it once per create, and it is
 * detached and dropped before the activity is destroyed.
 */
package com.privano.base.frame.activity;

import android.os.Bundle;

import com.privano.base.frame.mvp.Presenter;

/**
 * Mvp的封装
 *
 * @param <P> 泛型参数
 */
public abstract class BaseMvpActivity<P extends Presenter> extends BaseActivity {

    /**
     * View与Presenter的绑定
     */
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter already exists when initData and
        // initViews run.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Null check covers createPresenter returning null.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * 抽象产生View对应的presenter
     *
     * @return P
     */
    protected abstract P createPresenter();
}
