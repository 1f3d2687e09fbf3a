/*
 * Shows a paged list of day records under a header holding an animated score view, and prompts for
 * login when no token is available. The fragment owns the paging state (page, pageSize) and hands
 * it to the day presenter on the first lazy load, on each return to visibility, on pull-to-refresh
 * and on load-more. showRecords then either replaces or appends to the shared dayRecords list. The
 * presenter's tick calls nextScoreFrame; the timer is started in initView and onSupportVisible and
 * stopped in onSupportInvisible. An EventBus registration made in initView and removed in
 * onDestroyView lets an outside event reset the list and the score view.
 */
package com.torvinor.shuimian.records.v;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.RecordsDayAdapter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.RecordsDayBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.m.view.ScoreProgressView;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.popup.RecordNoLoginPopup;
import com.torvinor.shuimian.popup.RecordPopup;
import com.torvinor.shuimian.records.presenter.DayPresenter;
import com.torvinor.shuimian.records.presenter.RecordsDayContract;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordsDayFragment extends BaseMvpFragment implements RecordsDayContract.View, XRecyclerView.LoadingListener {
    @BindView(R.id.rv_records_day)
    XRecyclerView dayRecycler;
    /**
     * Page index starting at 1. It is reset to 1 before each fresh load, and load-more raises it
     * before its request.
     */
    int page = 1;
    /**
     * Batch size sent to the server. showRecords also uses it as the threshold for deciding
     * whether more pages may exist.
     */
    int pageSize = 3;
    /**
     * Backing list for the adapter: page 1 results replace its contents and later pages are
     * appended.
     */
    List<RecordsDayBean> dayRecords;
    RecordsDayAdapter adapter;
    ScoreProgressView scoreView;

    RecordPopup emptyPopup;
    RecordNoLoginPopup noLoginPopup;

    @Override
    protected Presenter createPresenter() {

        // Delegates to the protected factory createDayPresenter.
        return createDayPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_records_day;
    }

    @Override
    protected void initView() {
        // Registered here so events can reach clearAdapter; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        // One vertical column with gap handling off, so the staggered manager lays items out like
        // a plain list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        dayRecycler.setLayoutManager(layoutManager);
        adapter = new RecordsDayAdapter(activity, R.layout.item_records_day);
        dayRecycler.setAdapter(adapter);
        dayRecords = new ArrayList<>();

        adapter.setListAll(dayRecords);

        // The header is inflated without a parent and added to the recycler, and scoreView keeps a
        // reference to its score widget for later updates.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_records_day_top, null);
        scoreView = view.findViewById(R.id.iv_records_grade);
        dayRecycler.addHeaderView(view);

        // Frame ids are loaded for 151 wave frames and for 50 bubble frames numbered from 1. Score
        // and frame index start at 0 until data arrives.
        scoreView.setResIds_waves(loadWaveIds(151, "waves_00000"));
        scoreView.setResIds_bubble(loadBubbleIds(50, "bubble", 1));
        scoreView.setScore(0);
        scoreView.setFrameIndex(0);

        ((RecordsDayContract.Presenter) presenter).startTimer();

        dayRecycler.setLoadingListener(this);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                Bundle bundle = new Bundle();
                // The clicked position is used as an index into dayRecords, and that record's id
                // goes to the result screen under the key resultId.
                bundle.putInt("resultId", dayRecords.get(position).getId());
                Navigator.showSleepResult(bundle);
            }
        });


        dayRecycler.setRefreshProgressStyle(25);
        dayRecycler.setLoadingMoreProgressStyle(25);
        dayRecycler.setFootViewText("拼命加载中", "已经全部");

        //未登录pop
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.pop_record_no_login, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        noLoginPopup = new RecordNoLoginPopup(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt, opens login and tells MainFragment, found through
                // MainActivity's instance, that login was requested.
                noLoginPopup.dismiss();
                Navigator.showLogin();
				MainActivity.getInstance().findFragment(MainFragment.class).onLoginRequested();
            }
        });
        noLoginPopup.setFocusable(false);
        noLoginPopup.setOutsideTouchable(false);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        //无数据pop
        emptyPopup = new RecordPopup(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyPopup.dismiss();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // This is the lazy first load, and without a token nothing is requested here.
        super.onLazyInitView(savedInstanceState);
        //判断登录
        if (MusicService.getInstance().hasToken()) {
            ((RecordsDayContract.Presenter) presenter).loadDayRecords(MusicService.getInstance().getToken(), page, pageSize);
        }
    }

    @Override
    public void onRefresh() {
        // The reload waits 2000 ms on a Handler. refreshComplete is called right after the request
        // is issued, so the indicator closes before the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                if (MusicService.getInstance().hasToken()) {
                    ((RecordsDayContract.Presenter) presenter).loadDayRecords(MusicService.getInstance().getToken(), page, pageSize);
                }
                dayRecycler.refreshComplete();
            }
        }, 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearAdapter(MessageEvent messageEvent) {
        // Only events whose what equals 2001 are handled. The list is emptied and the score view
        // returns to the same state initView sets up.
        if (messageEvent.what == 2001) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            scoreView.setResIds_waves(loadWaveIds(151, "waves_00000"));
            scoreView.setResIds_bubble(loadBubbleIds(50, "bubble", 1));
            scoreView.setScore(0);
            scoreView.setFrameIndex(0);
        }
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is raised before the request, so the first load-more asks for page 2. The
                // token here is read from SpUtils under key "token", while the check above uses
                // MusicService.
                page++;
                if (MusicService.getInstance().hasToken()) {
                    ((RecordsDayContract.Presenter) presenter).loadDayRecords((String) SpUtils.get("token", ""), page, pageSize);
                }
                dayRecycler.loadMoreComplete();
            }
        }, 2000);
    }

    @Override
    public void showRecords(List<RecordsDayBean> dayRecordBeans) {

        // Loading more stays enabled only when a batch is a full page of pageSize entries. Any
        // other size turns it off.
        if (dayRecordBeans.size() == pageSize) {
            dayRecycler.setLoadingMoreEnabled(true);
        } else {
            dayRecycler.setLoadingMoreEnabled(false);
        }
        // Page 1 means a fresh load: old entries are cleared and the header score comes from the
        // first record, truncated to int, so 82.7 shows as 82. An empty first page opens the empty
        // popup instead.
        if (page == 1) {
            dayRecords.clear();
            if (dayRecordBeans == null || dayRecordBeans.size() == 0) {
                if (dayRecordBeans.size() == 0) {
                    showEmptyPopup();
                }
            } else {
                float score = dayRecordBeans.get(0).getScore();
                scoreView.setScore((int) score);

                if (((int) score) != scoreView.getScore()) {
                    scoreView.setFrameIndex(0);
                }
            }
        }
        // Every batch is appended, page 1 included after the clear, and the whole list is handed
        // back to the adapter.
        dayRecords.addAll(dayRecordBeans);
        adapter.setListAll(dayRecords);
    }


    @Override
    public void nextScoreFrame() {
        // Called on each presenter tick to advance the header animation by one frame.
        scoreView.nextFrame();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Base handling runs first. A 401 also drops the stored token and opens login, but only
        // when no LoginFragment is found, so repeated 401s do not stack login screens.
        super.showError(errorCode, msg);
        if(errorCode == 401){
            if(findFragment(LoginFragment.class) == null){
                SpUtils.remove("token");
                Navigator.showLoginWithArgs(null);
            }
        }
    }

    /**
     * Protected factory used by createPresenter; a subclass can override it to supply another
     * RecordsDayContract.Presenter.
     */
    protected RecordsDayContract.Presenter createDayPresenter() {
        return new DayPresenter(this);
    }

    /**
     * 得到波纹id数组
     */
    private int[] loadWaveIds(int amount, String prefix) {
        // Each name overwrites the tail of prefix with i and keeps its length: for prefix
        // "waves_00000" and i = 12, the last two characters become "12", giving "waves_00012".
        // Names are looked up as mipmap resources of this package, and getIdentifier returns 0 for
        // a name with no resource.
        int[] ids = new int[amount];
        for (int i = 0; i < amount; i++) {
            StringBuilder stringBuilder = new StringBuilder(prefix);
            String replacement = String.valueOf(i);
            String name = stringBuilder.replace(prefix.length() - replacement.length(), prefix.length(), replacement).toString();
            ids[i] = getResources().getIdentifier(name, "mipmap", activity.getPackageName());
        }
        return ids;
    }


    /**
     * 得到气泡id数组
     */
    private int[] loadBubbleIds(int amount, String prefix, int startIndex) {
        // Names are prefix plus i + startIndex, with no padding: prefix "bubble", startIndex 1 and
        // amount 50 give "bubble1" through "bubble50".
        int[] ids = new int[amount];
        for (int i = 0; i < amount; i++) {
            String replacement = String.valueOf(i + startIndex);
            String name = prefix + replacement;
            ids[i] = getResources().getIdentifier(name, "mipmap", activity.getPackageName());
        }
        return ids;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Skipped until a presenter exists. Each time the page becomes visible, page resets to 1
        // and the first page is reloaded if a token exists; otherwise the login prompt opens and
        // the list is emptied. The timer is restarted either way.
        if (presenter != null) {
            //判断登录
            page = 1;
            if (MusicService.getInstance().hasToken()) {
                ((RecordsDayContract.Presenter) presenter).loadDayRecords(MusicService.getInstance().getToken(), page, pageSize);
            } else {
                showNoLoginPopup();
                dayRecords.clear();
                adapter.notifyDataSetChanged();
            }
            ((RecordsDayContract.Presenter) presenter).startTimer();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the ticks while the page is hidden; onSupportVisible restarts them.
        if (presenter != null) {
            ((RecordsDayContract.Presenter) presenter).stopTimer();
        }
    }

    public void showEmptyPopup() {
        // Both popups are centred over the recycler view.
        emptyPopup.showAtLocation(dayRecycler, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showNoLoginPopup() {
        noLoginPopup.showAtLocation(dayRecycler, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, matching the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
