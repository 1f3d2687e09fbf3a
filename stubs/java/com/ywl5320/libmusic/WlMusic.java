// Stand-in for the WlMusic library (not served here): its audio cutting runs on FFmpeg, which is
// not rebuilt, so cutAudio writes no clip.
package com.ywl5320.libmusic;

public class WlMusic {
    private static final WlMusic INSTANCE = new WlMusic();

    public static WlMusic getInstance() {
        return INSTANCE;
    }

    public void setSource(String source) {
    }

    /** Would write seconds start..end of the source to savePath/fileName. */
    public void cutAudio(int start, int end, String savePath, String fileName) {
    }
}
