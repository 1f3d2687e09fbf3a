/*
 * Writes all app logging under one tag. Debug messages pass only while the level set by
 * setLogLevel is DEBUG or lower. Errors are always written, with their stack trace.
 */
package com.torvinor.shuimian.util.common.tools;

import android.util.Log;

/**
 * The app's log: log() writes at debug level while the log level lets it through.
 */
public class LogUtil {

    private static final String TAG = "shuimian";
    private static int logLevel = Log.VERBOSE;

    /**
     * Messages below this android.util.Log level are dropped.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void log(Object message) {
        // Log.VERBOSE is 2 and DEBUG is 3, so the default lets messages through. Setting INFO
        // silences log, logCode and notifyChanged.
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logError(Throwable throwable) {
        // No level check here, so errors are logged at any log level.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logException(Exception e) {
        logError(e);
    }

    public static void logCode(int code) {
        log("code: " + code);
    }

    public static void notifyChanged(int what) {
        log("changed: " + what);
    }
}
