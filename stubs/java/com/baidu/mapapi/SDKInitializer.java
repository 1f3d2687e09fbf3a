// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): the SDK's start-up call.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in map needs no engine, key or native library, so there is nothing to start. */
    public static void initialize(Context context) {
    }
}
