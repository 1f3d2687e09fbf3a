/*
 * Turns a request failure into a short message for the user by checking the exception type in a
 * fixed order: HTTP status errors, then connection and unknown-host failures, then timeouts, then
 * JSON parse errors.
 */
package com.privano.base.frame.retroft;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * The text shown to the user for a failed request.
 */
public class ApiErrorHandler {

    public static String getErrorMessage(Throwable throwable) {
        if (throwable instanceof HttpException) {
            // The status code is appended, so different HTTP failures such as 404 and 500 give
            // different texts.
            return "网络错误(" + ((HttpException) throwable).code() + ")";
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return "网络连接失败";
        } else if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (throwable instanceof JsonParseException) {
            return "数据解析错误";
        }
        // Any other throwable falls back to its own message, which can be null.
        return throwable.getMessage();
    }
}
