// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): what GSYVideoManager
// tells the player that holds it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    /** Playback of this player was ended (another player started, or the manager released it). */
    void onCompletion();
}
