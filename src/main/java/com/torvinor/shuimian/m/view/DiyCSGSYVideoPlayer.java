/*
 * Adds no behaviour of its own. Both constructors pass straight to DiyGSYVideoPlayer, so this
 * player gets the share icon and cover loading.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat's video message player.
 */
public class DiyCSGSYVideoPlayer extends DiyGSYVideoPlayer {

    public DiyCSGSYVideoPlayer(Context context) {
        super(context);
    }

    public DiyCSGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
