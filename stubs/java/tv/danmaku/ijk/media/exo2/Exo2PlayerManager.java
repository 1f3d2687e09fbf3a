// Stand-in for GSYVideoPlayer's ExoPlayer kernel (tv.danmaku.ijk.media.exo2, not served here):
// only named as the kernel choice (PlayerFactory); decoding is not rebuilt.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here; the library's class extends GSYVideoPlayer's BasePlayerManager and drives ExoPlayer.
 */
public class Exo2PlayerManager {
}
