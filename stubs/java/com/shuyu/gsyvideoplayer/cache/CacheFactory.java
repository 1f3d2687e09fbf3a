// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here): chooses the video cache.
// Nothing is downloaded for playback (decoding is not rebuilt), so there is nothing to cache.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    public static void setCacheManager(Class<?> cacheManager) {
    }
}
