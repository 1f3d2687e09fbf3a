/*
 * Runs a sleep-music setup screen with two music pages in a ViewPager, dot indicators that follow
 * the swipe, and a countdown timer view. initView builds the pages, the indicator listener, the
 * timer listener and a popup whose confirm button starts the timer. EventBus messages with code
 * 777 pause or resume the timer. onSupportVisible takes total, elapsed and play state from
 * MusicService and cancels the service tick, and onSupportInvisible writes them back and schedules
 * that tick, so the timer state moves between the view and the service as the screen shows and
 * hides. The settled page index is saved under the "music" key.
 */
package com.torvinor.shuimian.sleep.v;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MyFragmentPagerAdapter;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.m.view.DiyTimeView;
import com.torvinor.shuimian.popup.MusicTimerPopup;
import com.torvinor.shuimian.sleep.mvp.WaveContract;
import com.torvinor.shuimian.sleep.mvp.WavePresenterImpl;
import com.torvinor.shuimian.util.DensityUtils;
import com.torvinor.shuimian.util.SpUtils;
import com.privano.base.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingMusicAndTimeFragment extends BaseMvpFragment implements WaveContract.WaveView {

    @BindView(R.id.cl_bg)
    ConstraintLayout cl_bg;
    @BindView(R.id.vp_music_seting)
    ViewPager mViewPager;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.tsv_time_seting)
    DiyTimeView timeSetting;
    @BindView(R.id.iv_activity_setting_music_time_bg)
    ImageView ivBg;

    /**
     * Created in initView after bindTimeClick; its confirm button turns the chosen minutes into
     * seconds and starts the timer.
     */
    MusicTimerPopup timePopup;

    List<BaseFragment> pages;
    MyFragmentPagerAdapter pagerAdapter = null;

    /**
     * Only 0 or 1, and only set when a scroll settles (positionOffsetPixels is 0); each settle
     * also writes it to SpUtils under "music".
     */
    private int pageIndex = 0;

    @Override
    protected Presenter createPresenter() {
        return createWavePresenter();
    }

    public static SettingMusicAndTimeFragment newInstance() {
        Bundle args = new Bundle();
        SettingMusicAndTimeFragment fragment = new SettingMusicAndTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Hides the status bar as a side effect each time the layout id is requested.
        StatusBarUtil.hide(getContext());
        return R.layout.activity_seting_music_and_time;
    }

    protected WaveContract.WavePresenter createWavePresenter() {
        return new WavePresenterImpl(this);
    }

    @Override
    protected void initView() {
        // Subscribes handleMessage to EventBus posts; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // List order sets the indicator: position 0 is MusicSetting1Fragment and the left dot,
        // position 1 is MusicSetting2Fragment and the right dot.
        pages = new ArrayList<BaseFragment>();
        BaseFragment musicSetting1Fragment = new MusicSetting1Fragment();
        BaseFragment musicSetting2Fragment = new MusicSetting2Fragment();
        pages.add(musicSetting1Fragment);
        pages.add(musicSetting2Fragment);
        // Uses the child fragment manager, so the pages are owned by this fragment, not by the
        // activity.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Indicator dots: the current page's dot is 32dp wide and the other 17dp. During a
            // drag the widths move linearly with positionOffset (0..1), so their sum stays 49dp.
            // Example: from page 0 at positionOffset = 0.4, left = 32 - 15*0.4 = 26dp and right = 17 + 6 =
            // 23dp.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //获取父布局params
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view_left.getLayoutParams();
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view_right.getLayoutParams();
                //左方布局 最大宽度 32 最小宽度17
                //右方布局 最大宽度 32 最小宽度17
                if (positionOffsetPixels != 0) {
                    if (position == 0) { //向右滑动
                        params1.width = DensityUtils.dpToPx(getContext(), 32 - (32 - 17) * positionOffset);
                        view_left.setLayoutParams(params1);
                        params2.width = DensityUtils.dpToPx(getContext(), 17 + (32 - 17) * positionOffset);
                        view_right.setLayoutParams(params2);
                    } else {
                        params1.width = DensityUtils.dpToPx(getContext(), 17 + (32 - 17) * positionOffset);
                        view_left.setLayoutParams(params1);
                        params2.width = DensityUtils.dpToPx(getContext(), 32 - (32 - 17) * positionOffset);
                        view_right.setLayoutParams(params2);
                    }
                } else {
                    // Runs on every settled callback, not only on a page change, so the same index
                    // may be written to SpUtils many times.
                    if (position == 0) {
                        params1.width = DensityUtils.dpToPx(getContext(), 32);
                        view_left.setLayoutParams(params1);
                        params2.width = DensityUtils.dpToPx(getContext(), 17);
                        view_right.setLayoutParams(params2);
                        view_left.setBackgroundResource(R.drawable.background_view_dian_yes);
                        view_right.setBackgroundResource(R.drawable.background_view_dian_no);
                        pageIndex = 0;
                        SpUtils.put("music", pageIndex);
                    } else {
                        params1.width = DensityUtils.dpToPx(getContext(), 17);
                        view_left.setLayoutParams(params1);
                        params2.width = DensityUtils.dpToPx(getContext(), 32);
                        view_right.setLayoutParams(params2);
                        view_left.setBackgroundResource(R.drawable.background_view_dian_no);
                        view_right.setBackgroundResource(R.drawable.background_view_dian_yes);
                        pageIndex = 1;
                        SpUtils.put("music", pageIndex);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        timeSetting.setProgressType(DiyTimeView.ProgressType.COUNT);
        // The listener only acts on type 1 at value 100: it returns the view to its default state
        // and then tells MusicService the timer finished.
        timeSetting.setProgressListener(1, new DiyTimeView.ProgressListener() {
            @Override
            public void onProgress(int type, int value) {
                if (type == 1 && value == 100) {
                    timeSetting.resetToDefault();
                    MusicService.getInstance().onTimerFinished();
                }
            }
        });
        // The click listener reads timePopup when tapped, so assigning timePopup on the next
        // statement is enough for it to be set before any tap.
        bindTimeClick();

        timePopup = new MusicTimerPopup(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gives minutes and the timer takes seconds, e.g. 30 minutes becomes 30
                // * 60 = 1800 seconds.
                timeSetting.startWithTotalSeconds(timePopup.getSelectedMinutes() * 60);
                timePopup.dismiss();
            }
        });
        // Asks MusicService for its music list each time the view is built.
        MusicService.getInstance().fetchMusicList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates the timer view. Only code 777 is handled. Its
     * obj is cast to Boolean, so another type throws ClassCastException and null throws on
     * unboxing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent messageEvent) {

        switch (messageEvent.what) {
            case 777:
                timeSetting.setPause((Boolean) messageEvent.obj);
                break;
        }
    }

    @Override
    public void showWave(int imgRes) {
        ivBg.setBackgroundResource(imgRes);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the screen becomes visible, the pager goes back to the first page.
        mViewPager.setCurrentItem(0);
        ((WaveContract.WavePresenter) presenter).startWave();
        // With a stop requested, the timer starts over from its default; otherwise the view takes
        // over the running timer and the service tick is cancelled once the values are copied.
        if (MusicService.getInstance().isStopRequested()) {
            timeSetting.resetToDefault();
        } else {
            timeSetting.startTicks();
            timeSetting.setTotalSeconds(MusicService.getInstance().getMaxDuration());
            timeSetting.setTime(MusicService.getInstance().getElapsedSeconds());
            // The flag passes through unchanged both ways: isPlaying goes to setPause here, and
            // isPaused goes back to setPlaying on the way out.
            timeSetting.setPause(MusicService.getInstance().isPlaying());
            MusicService.getInstance().cancelTick();
        }
    }

    /**
     * Mirror of onSupportVisible: the view's state is copied into MusicService before its background timer
     * starts, then the view stops ticking. A stopped timer is not handed over.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        ((WaveContract.WavePresenter) presenter).stopWave();
        if (!MusicService.getInstance().isStopRequested()) {
            MusicService.getInstance().setMaxDuration(timeSetting.getTotalSeconds());
            MusicService.getInstance().setElapsedSeconds(timeSetting.getTime());
            MusicService.getInstance().setPlaying(timeSetting.isPaused());
            MusicService.getInstance().scheduleTick();
            timeSetting.stopTicks();
        }

    }

    /**
     * Tapping the timer view opens the minute picker centred over the root layout cl_bg.
     */
    protected void bindTimeClick() {
        timeSetting.setClickListener(new DiyTimeView.ClickCallback() {
            @Override
            public void onClick() {
                timePopup.showAtLocation(cl_bg, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * The argument goes to startWithTotalSeconds unchanged, in the same unit the popup path uses.
     */
    public void setProgress(int progress) {
        timeSetting.startWithTotalSeconds(progress);
    }

    @OnClick({R.id.iv_back})
    protected void back() {
        pop();
    }
}
