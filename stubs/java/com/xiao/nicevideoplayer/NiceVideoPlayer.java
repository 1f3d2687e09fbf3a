// Stand-in for the NiceVideoPlayer library (not served here): a plain view; video playback is a
// renderer and is not rebuilt, so the player never goes full screen.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NiceVideoPlayer extends FrameLayout {

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always false here; the library reports its real full-screen mode.
     */
    public boolean isFullScreen() {
        return false;
    }

    /** true when it left full screen. */
    public boolean exitFullScreen() {
        return false;
    }

    public void release() {
    }
}
