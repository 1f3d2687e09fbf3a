package com.torvinor.shuimian.start.v;

import android.os.Bundle;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.start.advertisement.p.AdService;

/**
 * Start screen. Its only work is to start AdService with this fragment's context when the view is
 * set up.
 */
public class StartFragment extends BaseFragment {

    /**
     * Fragment构造方法
     */
    public static StartFragment newInstance(Bundle args) {
        StartFragment fragment = new StartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        AdService.start(getContext());
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

}
