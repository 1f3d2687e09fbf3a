/*
 * Holds one process-wide slot for the active player: registering a different player releases the
 * one before it, registering the same player again keeps it playing, and releasing empties the
 * slot.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

	private static NiceVideoPlayerManager instance;

	/**
	 * Null when nothing is registered, or right after a release.
	 */
	private NiceVideoPlayer currentPlayer;

	private NiceVideoPlayerManager() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static NiceVideoPlayerManager instance() {
		if (instance == null) {
			instance = new NiceVideoPlayerManager();
		}
		return instance;
	}

	public NiceVideoPlayer getCurrentNiceVideoPlayer() {
		return currentPlayer;
	}

	public void setCurrentNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
		// The same player is kept; a different one clears the old via releaseNiceVideoPlayer() first.
		if (currentPlayer != niceVideoPlayer) {
			releaseNiceVideoPlayer();
			currentPlayer = niceVideoPlayer;
		}
	}

	public void releaseNiceVideoPlayer() {
		if (currentPlayer != null) {
			currentPlayer.release();
			currentPlayer = null;
		}
	}

}
