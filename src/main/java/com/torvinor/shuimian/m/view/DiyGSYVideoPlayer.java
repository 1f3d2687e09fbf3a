/*
 * Extends the GSY standard player by hooking its init step to add a share icon in the top end
 * corner. Callers reach the icon through getShare to attach a click handler. loadCoverImage builds
 * a cropped ImageView, has Glide load the url into it, and sets it as the thumbnail.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The help videos' player: the standard player with a share button and a cover loaded from a url.
 */
public class DiyGSYVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView share;

    public DiyGSYVideoPlayer(Context context) {
        super(context);
    }

    public DiyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Converts 40 dp to pixels: at density 3 the icon is 120 px square.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        share = new ImageView(context);
        share.setImageResource(android.R.drawable.ic_menu_share);
        addView(share, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public ImageView getShare() {
        return share;
    }

    public void loadCoverImage(String url, int res) {
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder res shows while the url loads. The ImageView is handed over at once,
        // before loading finishes.
        Glide.with(getContext()).load(url).placeholder(res).into(cover);
        setThumbImageView(cover);
    }
}
