/*
 * Adds a presenter to BaseActivity and answers the MvpView calls with the inherited loading dialog
 * and ToastUtil.
 */
package com.torvinor.shuimian.core;

import android.content.Context;
import android.os.Bundle;


public abstract class BaseMvpActivity<P extends Presenter> extends BaseActivity implements MvpView {

    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, which calls initView and initData, so both can already
        // use the presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }


    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void showError(int code, String message) {
        // Code 200 counts as success and shows nothing; any other code toasts the message.
        if(code!=200){
            ToastUtil.showToast(message);
        }
    }
}
