/*
 * Shows a three-page swipeable intro with a row of dot indicators, and leaves for the login start
 * screen once the user skips or finishes. initView builds the page list, adds one dot per page to
 * llGroup and attaches the pager adapter. It then registers this fragment as the pager's listener,
 * so onPageScrolled can move the enabled dot and show the experience button on the last page. Both
 * buttons go through onClick, which stores a flag in SpUtils and replaces this screen. Back
 * presses are swallowed.
 */
package com.torvinor.shuimian.start.v;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MyFragmentPagerAdapter;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.util.DensityUtils;
import com.torvinor.shuimian.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_activity_guide_skip)
    TextView tvSkip;
    @BindView(R.id.tv_activity_guide_experience)
    TextView tvExperience;
    @BindView(R.id.vp_activity_guide_guide)
    ViewPager vpGuide;
    @BindView(R.id.ll_activity_guide_group)
    LinearLayout llGroup;

    MyFragmentPagerAdapter adapter;
    List<BaseFragment> fragments;
    List<ImageView> indicators;
    /**
     * Index of the dot that is currently enabled. onPageScrolled disables the dot at this index
     * before enabling the new one, so it must stay in step with the pager's page.
     */
    int currentPosition = 0;

    /**
     * Fragment构造方法
     */
    public static GuideFragment newInstance(Bundle args) {
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        indicators = new ArrayList<>();

        fragments.add(new Guide1Fragment());
        fragments.add(new Guide2Fragment());
        fragments.add(new Guide3Fragment());


        // The dots must exist before getChildAt(0) below; otherwise that call would return null.
        addIndicators();
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vpGuide.setAdapter(adapter);
        // A limit of 2 keeps both other pages of the three alive, so no page is rebuilt while
        // swiping.
        vpGuide.setOffscreenPageLimit(2);
        llGroup.getChildAt(0).setEnabled(true);


        vpGuide.addOnPageChangeListener(this);
    }

    private void addIndicators() {
        for (Fragment fragment : fragments) {
            View indicator = new View(getContext());
            indicator.setBackgroundResource(R.drawable.background);
            indicator.setEnabled(false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 10), DensityUtils.dpToPx(getContext(), 10));
            // Every dot but the first gets a 20dp left margin next to its 10dp size. The test
            // compares references, so it relies on each page being a distinct object.
            if (fragment != fragments.get(0)) {
                params.leftMargin = DensityUtils.dpToPx(getContext(), 20);
            }
            llGroup.addView(indicator, params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs on every scroll frame with the leftmost visible page index. Disabling the old
        // dot before enabling the new one leaves one enabled dot even when the index is unchanged.
        llGroup.getChildAt(currentPosition).setEnabled(false);
        llGroup.getChildAt(position).setEnabled(true);
        currentPosition = position;

        // Index 2 is the last of the three pages, so the experience button appears only there.
        if (currentPosition == 2) {
            tvExperience.setVisibility(View.VISIBLE);
        } else {
            tvExperience.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.tv_activity_guide_skip, R.id.tv_activity_guide_experience})
    protected void onClick() {
        // The "isGuide" flag is stored as true before navigation starts, whichever button was
        // pressed.
        SpUtils.put("isGuide", true);
        navigateToLogin();
    }


    public void navigateToLogin() {
        // Starts the login start screen and pops the stack up to and including StartFragment, so
        // neither the splash nor this intro stays behind it.
        MainActivity.getInstance().startWithPopTo(LoginStartFragment.newInstance(null), StartFragment.class, true);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the back key cannot leave the intro.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
