/*
 * Base for the app's fragments on SupportFragment. It keeps the host as a BaseActivity, inflates
 * getLayoutId, binds views with ButterKnife in onViewCreated and releases them in onDestroyView.
 * Results delivered through onFragmentResult are forwarded to onActivityResult, so subclasses
 * handle both kinds in one place.
 */
package com.torvinor.shuimian.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

public abstract  class BaseFragment extends SupportFragment {

    protected BaseActivity activity;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity; subclasses reach the shared
        // loading dialog through this field.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init the fragment's layout
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onDestroyView can release the bindings when the view goes away.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views are already bound here. initData runs first, so
        // initView can use what it made.
        initData(savedInstanceState);
        initView();
    }

    public void initData(Bundle savedInstanceState) {
    }

    /**
     * A result sent with setFragmentResult reaches onActivityResult, its Bundle as the extras.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A null Bundle stays null, so handlers must check data before reading extras.
        onActivityResult(requestCode, resultCode, data == null ? null : new Intent().putExtras(data));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    public abstract int getLayoutId();

    protected abstract void initView();



}
