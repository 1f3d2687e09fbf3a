/*
 * Fragment counterpart of BaseMvpActivity. The presenter's life follows the view: it is created in
 * onViewCreated and detached in onDestroyView. Loading and error calls go to the host
 * BaseActivity's dialog and to a toast plus an error page.
 */
package com.torvinor.shuimian.base;

import android.os.Bundle;
import android.view.View;

import com.torvinor.shuimian.m.ToastUtils;
import com.torvinor.shuimian.common.util.ui.ErrorPageHelper;

/**
 * fragment基类
 */

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView{
    public P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super has bound the views and before onActivityCreated calls initData, so
        // initData can use the presenter.
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }

    /**
     * 强制实现该方法
     * @return  返回默认为 BasePresenter
     */
    protected abstract P createPresenter();


    //--------------------------------MVP----------------------------------------------------------
    @Override
    public void hideLoading() {
        // Uses the host's shared dialog through activity, which onAttach set.
        activity.dismissLoading();
    }

    @Override
    public void showProgress(String msg) {
        activity.showLoading(msg);
    }

    @Override
    public void onError(int code, String msg) {
        if (code != 200) {
            ToastUtils.show(msg);
            // Any code other than 200 also calls ErrorPageHelper.showError with the fixed argument
            // 3, after the toast.
            ErrorPageHelper.showError(3);
        }
    }

}
