/*
 * Lists the tracks held by MusicService, plays a tapped track and shows download progress on one
 * row. EventBus event 1016 records the row and passes its two string arguments to the download
 * presenter. The onProgress, onSuccess and onFailure callbacks then update the adapter's progress
 * row and the downloading flag that blocks taps. Event 1017 sets the playing row. A static
 * instance lets other screens reach the fragment, and initView overwrites it with the fragment
 * that actually built its view.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MusicListAdapter;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.download.DownloadContract;
import com.torvinor.shuimian.download.DownloadPresenterImpl;
import com.torvinor.shuimian.util.MusicPlayer;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.start.v.LoginFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicSetting2Fragment extends BaseMvpFragment implements AdapterView.OnItemClickListener, DownloadContract.DownloadView {
    /**
     * Set by getInstance or by initView, whichever ran last.
     */
    public static MusicSetting2Fragment instance;
    @BindView(R.id.lv_music)
    ListView lvMusic;

    MusicListAdapter adapter;
    private boolean downloading = false;
    private int playingPosition;
    private int downloadingIndex = -1;
    private long lastClickTime;

    @Override
    protected Presenter createPresenter() {
        return createDownloadPresenter();
    }

    public static MusicSetting2Fragment getInstance() {
        // Creates a fragment only when none is stored yet. The class lock prevents two threads
        // from each creating one.
        synchronized (MusicSetting2Fragment.class) {
            if (instance == null) {
                instance = new MusicSetting2Fragment();

            }
            return instance;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_seting2;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        instance = this;
        adapter = new MusicListAdapter(activity, MusicService.getInstance().getMusicList());
        lvMusic.setAdapter(adapter);
        lvMusic.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void stopPlayback() {
        // Index -1 marks that there is no current track before the player is stopped and released.
        MusicService.getInstance().setCurrentIndex(-1);
        MusicPlayer.stop();
        MusicPlayer.release();
    }

    @Override
    public void showError(int code, String message) {
        // A 401 removes the stored token and opens login, unless a LoginFragment is already
        // present, so repeated failures don't stack several login screens.
        if (code == 401 && findFragment(LoginFragment.class) == null) {
            SpUtils.remove("token");
            Navigator.showLogin();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.log(MusicService.getInstance().getMusicIndexByName());
            // When the page becomes visible, the highlight is synced with the track index that
            // MusicService reports.
            adapter.setHighlightPosition(MusicService.getInstance().getMusicIndexByName());
        }
    }

    protected DownloadContract.DownloadPresenter createDownloadPresenter() {
        return new DownloadPresenterImpl(this);
    }

    public void refreshPlayingState(boolean clearHighlight) {
        if (clearHighlight) {
            adapter.setPlayingPosition(-1);
        } else {
            // playingPosition holds the row position sent by event 1017.
            adapter.setPlayingPosition(playingPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps within 1000 ms of the last accepted tap are rejected, and only accepted taps update
        // lastClickTime. For example, taps at 0, 800 and 1500 ms: 800 is rejected and 1500 is
        // accepted.
        if (System.currentTimeMillis() - lastClickTime <= 1000) {
            Toast.makeText(activity, "点击太快了", Toast.LENGTH_SHORT).show();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // downloading is set by onProgress, so it blocks taps only once the first progress report
        // has arrived.
        if (downloading) {
            Toast.makeText(activity, "正在下载其他，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        MusicService.getInstance().playMusicAt(position);
        // On the first run, the parent's progress is set to 1200. The parent must be a
        // SettingMusicAndTimeFragment, or the cast throws.
        if (MusicService.getInstance().isFirstRun()) {
            ((SettingMusicAndTimeFragment) getParentFragment()).setProgress(1200);
        }
        // Clears the selection in MusicSetting1Fragment's adapter, reached through that fragment's
        // static getInstance.
        MusicSetting1Fragment.getInstance().adapter.clearSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeState(MessageEvent message) {
        switch (message.what) {
            case 1016:
                // Event 1016 carries the row index in obj and two download strings in obj2 and
                // obj3. The index is kept so that progress updates mark the right row.
                downloadingIndex = (int) message.obj;
                ((DownloadContract.DownloadPresenter) presenter).download((String) message.obj2, (String) message.obj3);
                break;
            case 1017:
                LogUtil.log(playingPosition);
                // Event 1017 carries the playing row in obj. It is kept so that
                // refreshPlayingState(false) can restore it.
                playingPosition = (int) message.obj;
                LogUtil.log(playingPosition);
                adapter.setPlayingPosition(playingPosition);
                break;
        }
    }

    @Override
    public void onProgress(int progress, long current, long total) {
        downloading = true;
        adapter.updateProgress(downloadingIndex, progress);
    }

    @Override
    public void onSuccess(File file) {
        // Row -1 with progress 0 clears the progress display. MusicService is then asked to
        // refresh its music indexes.
        adapter.updateProgress(-1, 0);
        downloading = false;
        MusicService.getInstance().refreshMusicIndexes();
    }

    @Override
    public void onFailure(Throwable e) {
        // Failure only clears the flag, so the progress row keeps its last reported value.
        downloading = false;
    }
}
