// Stand-in for AgentWeb (com.just.agentweb, not served here): the WebViewClient AgentWeb installs.
// http(s) links open in the WebView; links of any other scheme (other apps) are neither loaded nor
// handed to another app (OpenOtherPageWays.DISALLOW with interceptUnkownUrl). A main-frame load error
// shows the error layout over the page until the next page starts.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays { DISALLOW }

    private final ViewGroup frame;
    private final int errorLayout;
    private View errorView;

    DefaultWebClient(ViewGroup frame, int errorLayout) {
        this.frame = frame;
        this.errorLayout = errorLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        return !"http".equals(scheme) && !"https".equals(scheme);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(view.getContext()).inflate(errorLayout, frame, false);
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }
}
