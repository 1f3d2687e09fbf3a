/*
 * Extends BaseActivity with a presenter of type P and implements BaseView. It creates the
 * presenter before the base setup runs and detaches it on destroy. Loading requests go to
 * BaseActivity's dialog and errors to a toast.
 */
package com.torvinor.shuimian.base;

import android.content.Context;
import android.os.Bundle;

import com.privano.base.utils.ToastUtil;

/**
 *activity 基类
 * 载入MVP框架
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    public P presenter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which calls initViews and initData, so the presenter
        // exists when they run.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * 强制实现该方法
     * @return  返回默认为 BasePresenter
     */
    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detached and nulled before super.onDestroy; the null check covers a createPresenter
            // that returned null.
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    //--------------------------------MVP----------------------------------------------------------
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showProgress(String msg) {
        showLoading(msg);
    }

    @Override
    public void onError(int code, String msg) {
        // Code 200 shows nothing; any other code shows msg as a toast.
        if (code != 200) {
            ToastUtil.show(msg);
        }
    }
}
