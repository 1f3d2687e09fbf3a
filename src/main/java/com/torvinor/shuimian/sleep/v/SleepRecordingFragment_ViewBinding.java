/*
 * Connects the fragment's layout to its view fields and click handlers. The constructor looks up
 * each required view, casts it and stores it in the target; Butterknife's Utils throws when an id
 * is missing or the type is wrong. Click handlers use debouncing listeners and route to setClock,
 * playMusic and setMusic. Each clickable view is kept so that unbind can detach its listener,
 * clear every field and drop the target.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.MyTextView;
import com.torvinor.shuimian.m.view.UpglideView;

public class SleepRecordingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared.
   */
  private SleepRecordingFragment target;

  /**
   * These hold the clickable views. The input icon and music list icon have no target field, so
   * these references are the only way unbind can reach them.
   */
  private View viewClockTime;

  private View viewLeftButton;

  private View viewPause;

  private View viewRightButton;

  private View viewTheInput;

  private View viewMusicList;

  public SleepRecordingFragment_ViewBinding(final SleepRecordingFragment target, View source) {
    this.target = target;

    View view;
    target.cl_bg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'cl_bg'", ConstraintLayout.class);
    target.uv_end_sleep = Utils.findRequiredViewAsType(source, R.id.uv_end_sleep, "field 'uv_end_sleep'", UpglideView.class);
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", MyTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The clock text is bound both as a field and as a click source. It shares setClock with the
    // input icon.
    view = Utils.findRequiredView(source, R.id.tv_clock_time, "field 'tv_clock_time' and method 'setClock'");
    target.tv_clock_time = Utils.castView(view, R.id.tv_clock_time, "field 'tv_clock_time'", TextView.class);
    viewClockTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClock();
      }
    });
    target.iv_play_bg = Utils.findRequiredViewAsType(source, R.id.iv_play_bg, "field 'iv_play_bg'", ImageView.class);
    // All three playback buttons send the clicked view to playMusic, which switches on its id.
    view = Utils.findRequiredView(source, R.id.iv_left_button, "field 'iv_left_button' and method 'playMusic'");
    target.iv_left_button = Utils.castView(view, R.id.iv_left_button, "field 'iv_left_button'", ImageView.class);
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMusic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'iv_pause' and method 'playMusic'");
    target.iv_pause = Utils.castView(view, R.id.iv_pause, "field 'iv_pause'", ImageView.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMusic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_button, "field 'iv_right_button' and method 'playMusic'");
    target.iv_right_button = Utils.castView(view, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
    viewRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMusic(p0);
      }
    });
    target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_the_input, "method 'setClock'");
    viewTheInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClock();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sleep_music_lis, "method 'setMusic'");
    viewMusicList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMusic();
      }
    });
  }

  @Override
  public void unbind() {
    SleepRecordingFragment target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_bg = null;
    target.uv_end_sleep = null;
    target.tv_music_name = null;
    target.tvTime = null;
    target.tv_clock_time = null;
    target.iv_play_bg = null;
    target.iv_left_button = null;
    target.iv_pause = null;
    target.iv_right_button = null;
    target.view_statusBarHeight = null;

    // Detaching each listener stops the views from calling into the fragment after its bindings
    // are cleared.
    viewClockTime.setOnClickListener(null);
    viewClockTime = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewTheInput.setOnClickListener(null);
    viewTheInput = null;
    viewMusicList.setOnClickListener(null);
    viewMusicList = null;
  }
}
