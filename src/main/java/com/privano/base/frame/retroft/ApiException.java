/*
 * Unchecked exception for network request failures, carrying a cause and an optional numeric code.
 */
package com.privano.base.frame.retroft;

/**
 * 网络请求异常封装
 */
public class ApiException extends RuntimeException {

    private int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    /**
     * With this constructor code stays 0.
     */
    public ApiException(String detailMessage) {
        super(new Throwable(detailMessage));
    }
}
