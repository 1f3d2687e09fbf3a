/*
 * Shows the start screen layout and calls AdService.start with the current context when its view
 * is set up. The back key is consumed, so it cannot leave this screen.
 */
package com.torvinor.shuimian.start.v;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.start.advertisement.p.AdService;

public class StartFragment extends BaseFragment {

    @BindView(R.id.iv_start_fragment_bg)
    ImageView bg;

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
        // This runs on each view creation, so a recreated view calls AdService.start again.
        AdService.start(getContext());
    }


    @Override
    public boolean onBackPressedSupport() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

}
