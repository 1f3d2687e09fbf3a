/*
 * Binds VideoRecordingActivity's annotated fields to views in its layout and wires its four
 * clickable buttons to the activity's onClick. The constructor fills the fields and attaches the
 * listeners; unbind clears both and may be called only once.
 */
package com.torvinor.shuimian.help.v;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Holds the activity and the clickable views so unbind can detach their listeners later.
 */
public class VideoRecordingActivity_ViewBinding implements Unbinder {
  private VideoRecordingActivity target;

  private View playView;
  private View cancelView;
  private View submitView;
  private View backView;

  /**
   * Each lookup fails fast if the id is missing from the layout or the view has a different type.
   */
  public VideoRecordingActivity_ViewBinding(final VideoRecordingActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.sv_activity_video, "field 'mSurfaceView'", SurfaceView.class);
    target.btnStartRecord = Utils.findRequiredViewAsType(source, R.id.btn_activity_video_start, "field 'btnStartRecord'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_video_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_activity_video_play, "field 'btnPlay'", Button.class);
    playView = view;
    // ButterKnife's debouncing listener passes the click to the shared onClick, which tells the
    // buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.mProgress, "field 'mProgress'", MaterialProgressBar.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tv_activity_video_tip, "field 'tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_video_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_activity_video_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_video_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_activity_video_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_video_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_activity_video_back, "field 'btnBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called from the activity's onDestroy; nulling the fields and listeners drops every reference
   * between the views and the activity.
   */
  @Override
  public void unbind() {
    VideoRecordingActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.btnStartRecord = null;
    target.btnPlay = null;
    target.mProgress = null;
    target.tip = null;
    target.btnCancel = null;
    target.btnSubmit = null;
    target.btnBack = null;

    // The listener objects hold the target, so removing them frees the activity.
    playView.setOnClickListener(null);
    playView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
