/*
 * Shows the app's about page. initView writes "V " plus the version name from AppInfoUtils into
 * tv_versions. The on-screen back button and the system back key both end in pop(), which closes
 * the page.
 */
package com.torvinor.shuimian.my.v;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;
import com.privano.base.util.AppInfoUtils;

/**
 * 关于我们页面
 */

public class AboutFragment extends BaseFragment {
    @BindView(R.id.tv_versions)
    TextView tv_versions;
    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;

    public static AboutFragment newInstance(Bundle args) {
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        tv_versions.setText("V " + AppInfoUtils.getVersionName(getContext()));
    }

    @OnClick(R.id.iv_back)
    protected void back() {
        onBackPressedSupport();
    }

    /**
     * Returning true tells the caller that the back press was handled, so it is not passed any
     * further.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
