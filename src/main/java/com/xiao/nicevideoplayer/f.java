package com.xiao.nicevideoplayer;

public class f {

	private static f b;

	private NiceVideoPlayer a;

	private f() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static f a() {
		if (b == null) {
			b = new f();
		}
		return b;
	}

	public NiceVideoPlayer b() {
		return a;
	}

	public void a(NiceVideoPlayer niceVideoPlayer) {
		// The same player is kept; a different one clears the old via c() first.
		if (a != niceVideoPlayer) {
			c();
			a = niceVideoPlayer;
		}
	}

	public void c() {
		if (a != null) {
			a.t();
			a = null;
		}
	}

}
