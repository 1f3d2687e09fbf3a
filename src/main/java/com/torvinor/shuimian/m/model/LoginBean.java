/*
 * Read-only holder of one token string; the class has no setter.
 */
package com.torvinor.shuimian.m.model;

public class LoginBean {

    private String token;

    public String getToken() {
        return token;
    }
}
