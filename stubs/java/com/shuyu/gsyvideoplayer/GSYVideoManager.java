// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): the one shared playback,
// held by at most one player at a time. There is no decoder (a renderer is not rebuilt): releasing
// the playback returns its player to the start state.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYMediaPlayerListener listener;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Ends the current playback, if any, and gives the playback to this player. */
    public void setListener(GSYMediaPlayerListener listener) {
        releaseMediaPlayer();
        this.listener = listener;
    }

    public void releaseMediaPlayer() {
        GSYMediaPlayerListener old = listener;
        listener = null;
        if (old != null) {
            old.onCompletion();
        }
    }

    public static void releaseAllVideos() {
        INSTANCE.releaseMediaPlayer();
    }
}
