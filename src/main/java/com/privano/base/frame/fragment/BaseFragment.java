/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife once the view
 * exists, and calls initData after the host activity is created. It unbinds when the view is
 * destroyed, so bindings follow the view's lifetime rather than the fragment's.
 */
package com.privano.base.frame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privano.base.frame.activity.BaseActivity;

/**
 * Fragment基础封装
 *
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    /**
     * 子类布局资源ID
     *
     * @return 布局资源ID int型
     */
    public abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so bound views are ready when subclasses initialise data.
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having set unbinder for this view.
        unbinder.unbind();
    }

    /**
     * 子类初始化方法
     */
    protected abstract void initData();

}
