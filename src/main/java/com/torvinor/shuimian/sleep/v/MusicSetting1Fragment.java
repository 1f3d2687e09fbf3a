/*
 * Shows a grid of twelve named sounds and turns taps into single-sound playback on MusicService. A
 * tap leaves list mode and stops MusicSetting2Fragment's list playback. The adapter is created
 * only in a task posted to the grid, so adapter stays null until that task runs. The marks on the
 * grid are rebuilt from MusicService's saved indexes, and only when list mode is off.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.MusicSelectAdapter;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.m.service.MusicService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//设置音乐片段
public class MusicSetting1Fragment extends BaseFragment {
    /**
     * initView reassigns this, so getInstance returns the fragment actually on screen, not only
     * one it created itself.
     */
    public static MusicSetting1Fragment instance;

    @BindView(R.id.gv_music)
    GridView musicList;
    public MusicSelectAdapter adapter;
    /**
     * A sound's index in this list is the position given to the adapter and to
     * MusicService.toggleSound.
     */
    List<String> musicNames = Arrays.asList("虫声唧唧", "大雨淋漓", "海边浪涛", "动力火车", "企鹅国王", "凌晨时光", "森林鸟鸣", "山泉叮咚", "时钟滴答", "水滴波纹", "午后农场", "自行单车");

    public static MusicSetting1Fragment getInstance() {
        // Checking and creating happen under one lock, so two threads calling here can't each
        // create a fragment.
        synchronized (MusicSetting1Fragment.class) {
            if (instance == null) {
                instance = new MusicSetting1Fragment();

            }
            return instance;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_seting1;
    }

    @Override
    public void initView() {
        instance = this;
        loadMusicList();
        musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid mark is flipped first and then the service is told, both with the same
                // position.
                adapter.toggleSelection(position);
                selectMusic(position);
            }
        });
    }

    public void loadMusicList() {
        // Posting waits until after layout, so getMeasuredHeight is real when the adapter sizes
        // its cells from it.
        musicList.post(new Runnable() {
            @Override
            public void run() {
                // Each run builds a new adapter, which drops any old marks, so the loop below
                // restores them from the service.
                adapter = new MusicSelectAdapter(activity, musicNames, musicList.getMeasuredHeight());
                musicList.setAdapter(adapter);
                ArrayList<Integer> selectedIndexes = MusicService.getInstance().getSelectedIndexes();
                // Saved selections are shown again only in single-sound mode. List mode leaves the
                // grid unmarked.
                if (!MusicService.getInstance().isListMode() && selectedIndexes != null)
                    for (int index : selectedIndexes) {
                        adapter.toggleSelection(index);
                    }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Coming back to this page while list mode is active clears any marks left from before.
        if (isVisibleToUser && MusicService.getInstance().isListMode() && adapter != null) {
            adapter.clearSelection();
        }
    }

    public void selectMusic(int position) {
        // Picking a sound leaves list mode and stops list playback on the other page.
        MusicService.getInstance().setListMode(false);

        MusicService.getInstance().toggleSound(position);
        MusicSetting2Fragment.getInstance().stopPlayback();
        // On first run the dial starts with 1200 seconds, as on the list page.
        if (MusicService.getInstance().isFirstRun()) {
            ((SettingMusicAndTimeFragment) getParentFragment()).setProgress(1200);
        }
    }

    /**
     * The dial's play button has already paused or resumed the service (a resume with nothing
     * chosen starts a random sound), so the grid is marked again from its selection.
     */
    public void togglePlay() {
        // The grid is rebuilt after the next layout pass, not immediately.
        loadMusicList();
    }
}
