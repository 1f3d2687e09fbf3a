/*
 * Hosts the day, week and month record pages in a pager with three text tabs and keeps the tab
 * colours and the current page in step. The three child fragments are built with the parent, but
 * the pager is filled only in onLazyInitView. Tab clicks go through selectTab, which moves the
 * pager. Swipes arrive at onPageSelected, which calls selectTab for the matching tab, so both
 * paths end with one highlighted label.
 */
package com.torvinor.shuimian.records.v;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MyFragmentPagerAdapter;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.m.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class RecordsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tv_records_day)
    TextView tv_records_day;
    @BindView(R.id.tv_records_week)
    TextView tv_records_week;
    @BindView(R.id.tv_records_month)
    TextView tv_records_month;

    @BindView(R.id.view_statusBarHeight)
    TextView viewHeight;

    /**
     * Created eagerly with this fragment and reused; their order in the fragments list fixes pager
     * indexes 0, 1 and 2.
     */
    private RecordsDayFragment dayFragment = new RecordsDayFragment();
    private RecordsWeekFragment weekFragment = new RecordsWeekFragment();
    private RecordsMonthFragment monthFragment = new RecordsMonthFragment();
    @BindView(R.id.vp_records)
    MyViewPager vp_records;

    @BindView(R.id.tv_fragment_records_no_data)
    TextView noData;

    MyFragmentPagerAdapter pagerAdapter;
    List<BaseFragment> fragments;


    public static RecordsFragment newInstance() {
        // The arguments are an empty Bundle, so nothing is passed in.
        Bundle args = new Bundle();
        RecordsFragment fragment = new RecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The host activity sizes the status-bar spacer.
        activity.setViewHeight(viewHeight);

    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The no-data label is hidden but keeps its space, since INVISIBLE rather than GONE is
        // used.
        noData.setVisibility(View.INVISIBLE);
        fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vp_records.setAdapter(pagerAdapter);
        vp_records.setCurrentItem(0);
        // A limit of 2 with three pages keeps every page within reach of any position, so
        // switching tabs does not destroy child fragments.
        vp_records.setOffscreenPageLimit(2);
        // Registered last, after the adapter and the first item are set.
        vp_records.addOnPageChangeListener(this);
    }


    @OnClick({R.id.tv_records_day, R.id.tv_records_week, R.id.tv_records_month})
    protected void selectTab(View view) {
        // All three labels are reset first, so exactly one ends up highlighted. An id that matches
        // no case leaves all of them unhighlighted and the pager unchanged.
        tv_records_day.setTextColor(ContextCompat.getColor(getContext(), R.color.records_no));
        tv_records_week.setTextColor(ContextCompat.getColor(getContext(), R.color.records_no));
        tv_records_month.setTextColor(ContextCompat.getColor(getContext(), R.color.records_no));

        switch (view.getId()) {
            case R.id.tv_records_day:
                vp_records.setCurrentItem(0);
                tv_records_day.setTextColor(ContextCompat.getColor(getContext(), R.color.records_yes));
                break;
            case R.id.tv_records_week:
                vp_records.setCurrentItem(1);
                tv_records_week.setTextColor(ContextCompat.getColor(getContext(), R.color.records_yes));
                break;
            case R.id.tv_records_month:
                vp_records.setCurrentItem(2);
                tv_records_month.setTextColor(ContextCompat.getColor(getContext(), R.color.records_yes));
                break;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_records;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping reuses the click handler so the label colours follow the page. selectTab() then
        // sets the current item to the page already shown.
        switch (position) {
            case 0:
                selectTab(tv_records_day);
                break;
            case 1:
                selectTab(tv_records_week);
                break;
            case 2:
                selectTab(tv_records_month);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
