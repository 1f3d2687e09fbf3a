/*
 * Read-only pair of two strings, musicName and musicPath, with no setters.
 */
package com.torvinor.shuimian.m.model;

public class MusicInfoBean {

    private String musicName;
    private String musicPath;

    public String getMusicName() {
        return musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }
}
