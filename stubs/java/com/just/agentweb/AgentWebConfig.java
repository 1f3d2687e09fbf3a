// Stand-in for AgentWeb (com.just.agentweb, not served here): global WebView settings.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebConfig {

    /** Lets WebViews be inspected from a desktop browser's developer tools. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
