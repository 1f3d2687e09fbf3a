/*
 * Keeps one application Context in a static field; init ignores null, so an earlier value stays.
 */
package com.torvinor.shuimian.util;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context;
        }
    }
}
