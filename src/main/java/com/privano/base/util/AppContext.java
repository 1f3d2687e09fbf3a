/*
 * Gives static access to the application Context by returning what MyApplication.getContext holds,
 * which is null until MyApplication.onCreate has run.
 */
package com.privano.base.util;

import android.content.Context;

import com.torvinor.shuimian.MyApplication;

/**
 * The application context (the MyApplication instance) for code that has no context of its own.
 */
public class AppContext {

    public static Context getContext() {
        return MyApplication.getContext();
    }
}
