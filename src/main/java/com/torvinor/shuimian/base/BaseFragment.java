/*
 * Base fragment that ties the subclass layout to the host. onAttach stores the host as a
 * BaseActivity, onCreateView inflates getLayoutResId, onViewCreated binds ButterKnife and keeps
 * the Unbinder, and onActivityCreated then calls initData, so bound views exist when initData
 * runs. onDestroyView releases the binding.
 */
package com.torvinor.shuimian.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * fragment基类
 */

public abstract class BaseFragment extends SupportFragment {
    protected BaseActivity activity;
    /**
     * 通过ButterKnife绑定的视图解绑器
     */
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not extend BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //ButterKnife绑定
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onViewCreated.
        unbinder.unbind();
    }

    /**
     * 获取Fragment布局ID
     *
     * @return
     */
    public abstract int getLayoutResId();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
