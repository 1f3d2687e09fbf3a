/*
 * Has the same code and msg as BaseBean but no data field, for replies that only report their
 * status.
 */
package com.torvinor.shuimian.m.model;

/**
 * A reply that carries no data.
 */
public class BaseNullBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
