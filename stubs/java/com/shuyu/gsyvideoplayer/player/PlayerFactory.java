// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): chooses the decoding
// kernel. Decoding is not rebuilt, so there is no kernel to choose.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    public static void setPlayManager(Class<?> playManager) {
    }
}
