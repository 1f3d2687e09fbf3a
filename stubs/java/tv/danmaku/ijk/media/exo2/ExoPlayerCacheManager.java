// Stand-in for GSYVideoPlayer's ExoPlayer cache (tv.danmaku.ijk.media.exo2, not served here):
// only named as the cache choice (CacheFactory); nothing is cached.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here; the library's class implements ICacheManager over ExoPlayer's cache.
 */
public class ExoPlayerCacheManager {
}
