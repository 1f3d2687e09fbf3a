/*
 * Adds a presenter to BaseFragment and sends loading calls to the host activity, so the fragment
 * and its activity share one dialog.
 */
package com.torvinor.shuimian.core;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torvinor.shuimian.util.common.tools.LogUtil;

public abstract class BaseMvpFragment<P extends Presenter> extends BaseFragment implements MvpView {

    public P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after the views are bound and before onActivityCreated runs initData and
        // initView, so both can use it.
        presenter = createPresenter();
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        activity.dismissLoading();
    }

    @Override
    public void showLoading(String message) {
        activity.showLoadingDialog(message);
    }

    @Override
    public void showError(int code, String message) {
        // As in BaseMvpActivity, code 200 shows nothing; any other code toasts the message and
        // also sets LogUtil's level to Log.DEBUG.
        if (code != 200) {
            ToastUtil.showToast(message);
            LogUtil.setLogLevel(Log.DEBUG);
        }
    }
}
