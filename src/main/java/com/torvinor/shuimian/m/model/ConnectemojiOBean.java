/*
 * Read-only holder of a single url string, with no setter or constructor.
 */
package com.torvinor.shuimian.m.model;

public class ConnectemojiOBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
