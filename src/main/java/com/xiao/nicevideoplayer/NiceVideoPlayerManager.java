package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

	private static NiceVideoPlayerManager b;

	private NiceVideoPlayer a;

	private NiceVideoPlayerManager() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static NiceVideoPlayerManager instance() {
		if (b == null) {
			b = new NiceVideoPlayerManager();
		}
		return b;
	}

	public NiceVideoPlayer getCurrentNiceVideoPlayer() {
		return a;
	}

	public void setCurrentNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
		// The same player is kept; a different one clears the old via releaseNiceVideoPlayer() first.
		if (a != niceVideoPlayer) {
			releaseNiceVideoPlayer();
			a = niceVideoPlayer;
		}
	}

	public void releaseNiceVideoPlayer() {
		if (a != null) {
			a.release();
			a = null;
		}
	}

}
