/*
 * Generic envelope: T is the payload type chosen for each call. There are no setters, and toString
 * prints all three fields for logging.
 */
package com.torvinor.shuimian.m.model;

/**
 * The server's reply {code, msg, data}.
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString.
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
