/*
 * Binds AdvertisementFragment's five views from the inflated layout and wires their taps. The
 * video, the single image and the lower image call clickTarget, and the time label calls
 * clickSkip. Each lookup is required, so a layout that lacks one of these ids fails in the
 * constructor with the quoted field description. unbind nulls the fields and detaches the
 * listeners. A second unbind throws, because the first one clears target.
 */
package com.torvinor.shuimian.start.advertisement.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class AdvertisementFragment_ViewBinding implements Unbinder {
  private AdvertisementFragment target;

  /**
   * Kept only so that unbind can detach the click listeners set on these views.
   */
  private View playerView;
  private View imageView;
  private View imageDownView;
  private View timeView;

  public AdvertisementFragment_ViewBinding(final AdvertisementFragment target, View source) {
    this.target = target;

    View view;
    playerView=view=Utils.findRequiredView(source, R.id.video_activity_advertisement, "field 'player' and method 'clickTarget'");
    target.player = Utils.castView(view, R.id.video_activity_advertisement, "field 'player'", VideoView.class);
    // Taps go through DebouncingOnClickListener, which filters rapid repeat clicks before doClick
    // runs.
    playerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickTarget();
      }
    });

    imageView=view=Utils.findRequiredView(source, R.id.image_activity_advertisement, "field 'image' and method 'clickTarget'");
    target.image = Utils.castView(view, R.id.image_activity_advertisement, "field 'image'", ImageView.class);
    imageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickTarget();
      }
    });

    // The upper image is bound as a field only and gets no click handler.
    target.imageUp = Utils.findRequiredViewAsType(source, R.id.image_activity_advertisement_up, "field 'imageUp'", ImageView.class);

    imageDownView=view=Utils.findRequiredView(source, R.id.image_activity_advertisement_down, "field 'imageDown' and method 'clickTarget'");
    target.imageDown = Utils.castView(view, R.id.image_activity_advertisement_down, "field 'imageDown'", ImageView.class);
    imageDownView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickTarget();
      }
    });

    timeView=view=Utils.findRequiredView(source, R.id.text_activity_advertisement_time, "field 'time' and method 'clickSkip'");
    target.time = Utils.castView(view, R.id.text_activity_advertisement_time, "field 'time'", TextView.class);
    timeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkip();
      }
    });
  }

  @Override public void unbind() {
    AdvertisementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.image = null;
    target.imageUp = null;
    target.imageDown = null;
    target.time = null;

    playerView.setOnClickListener(null);
    playerView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    imageDownView.setOnClickListener(null);
    imageDownView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
