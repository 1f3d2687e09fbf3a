/*
 * Read-only holder of a single upToken string, with no setter or constructor.
 */
package com.torvinor.shuimian.m.model;

/**
 * The Qiniu upload token.
 */
public class UpTokenBean {

    private String upToken;

    public String getUpToken() {
        return upToken;
    }
}
