/*
 * Shows a web page inside a fragment through AgentWeb, reading the address and a flag from its
 * arguments. Unless the flag is set, the address is passed to an online Office document viewer
 * instead of being loaded directly. After creation the WebView's settings are tuned, and the back
 * key steps through page history before sending the task to the background. The lifecycle
 * overrides forward resume, pause and destroy to AgentWeb, which onViewCreated must have built
 * first.
 */
package com.torvinor.shuimian.help.v;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.AgentWebConfig;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.DisplayUtil;
import com.torvinor.shuimian.core.BaseFragment;

public class WebFragment extends BaseFragment {

    /**
     * Arguments are expected to hold the address under "uri" and, optionally, a boolean
     * "isTarget".
     */
    public static WebFragment newInstance(Bundle bundle) {

        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(bundle);
        return webFragment;
    }

    private String url;

    private boolean isTargetPage;

    public AgentWeb agentWeb;

    @Override
    protected void initView() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Requires arguments to be set, as newInstance does; a fragment created without them fails
        // here.
        url = bundle.getString("uri");

        isTargetPage = bundle.getBoolean("isTarget", false);

        // With "isTarget" absent or false, the address becomes the src parameter of the document
        // viewer page, so a document link opens as a rendered document.
        if (!isTargetPage) {
            url = "https://view.officeapps.live.com/op/view.aspx?src=" + url;
        }

        // The fragment's root view must be a LinearLayout, or the cast throws. AgentWeb adds the
        // WebView to that root at full size with a default progress indicator, uses the given
        // error layout, refuses to open other apps, intercepts unknown URL schemes and then loads
        // the address.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) view, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        AgentWebConfig.debug();

        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Moves the WebView's top edge down by the status bar height that DisplayUtil reports.
        agentWeb.getWebCreator().getWebView().setTop(DisplayUtil.getStatusBarHeight(getContext()));
        agentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);//支持javascript
        agentWeb.getWebCreator().getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存
        agentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);// 关键点 设置为真 加载 宽面距
        agentWeb.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局


        agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true); // 加载图片

        agentWeb.getWebCreator().getWebView().getSettings().setNeedInitialFocus(true);
        agentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);

        agentWeb.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        agentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true); // 设置适应Html5 重点，重要
        agentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);
        agentWeb.getWebCreator().getWebView().getSettings().setSupportZoom(true);

        agentWeb.getWebCreator().getWebView().getSettings().setAllowFileAccess(true);// 设置可以访问文件
        // File access stays on for the page itself, but scripts from file URLs may not read other
        // files or other origins.
        agentWeb.getWebCreator().getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        agentWeb.getWebCreator().getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);


        // Only back key presses are handled; every other key falls through to the WebView.
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the page has history, back goes one page back and consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                            agentWeb.getWebCreator().getWebView().goBack();
                            return true;
                        }
                    }
                    // Reached only when there is no page history: the whole task moves to the
                    // background instead of the fragment being closed, and the key is not
                    // consumed.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        getActivity().moveTaskToBack(true);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agent_webview;
    }

    /**
     * Each forwarding call relies on agentWeb having been set in onViewCreated, which runs before
     * onResume.
     */
    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
