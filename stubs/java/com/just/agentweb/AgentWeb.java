// Stand-in for AgentWeb (com.just.agentweb, not served here): the builder chain over a plain
// android.webkit.WebView placed in the given parent, with a progress line on top (the default
// indicator) and the app's error layout shown when the main page fails to load.
package com.just.agentweb;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    /** The stand-in adds no JavaScript bridges, so there is nothing for a security check to guard. */
    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;

    private AgentWeb(AgentBuilder builder) {
        Context context = builder.parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        if (builder.indicatorColor != -1) {
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        }
        frame.addView(indicator, new FrameLayout.LayoutParams(-1,
                (int) (builder.indicatorHeightDp * context.getResources().getDisplayMetrics().density)));
        builder.parent.addView(frame, builder.index, builder.layoutParams);
        webView.setWebViewClient(new DefaultWebClient(frame, builder.errorLayout));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? ViewGroup.VISIBLE : ViewGroup.GONE);
            }
        });
    }

    public static AgentBuilder with(Fragment fragment) {
        // The fragment is ignored here, whereas AgentWeb takes its activity from it. The stub
        // takes its context from the parent given to setAgentWebParent, so that call must come
        // before createAgentWeb or the constructor fails on a null parent.
        return new AgentBuilder();
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
            }
        };
    }

    public static class AgentBuilder {
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private int errorLayout;

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** color -1 keeps the platform's colour; height in dp. */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            indicatorColor = color;
            indicatorHeightDp = height;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** clickViewId -1: the error page has no retry view. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            return this;
        }

        /** DISALLOW, with interceptUnkownUrl, is the only way DefaultWebClient has: see there. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
