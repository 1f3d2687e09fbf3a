package com.torvinor.shuimian.help.v;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.c;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.common.tools.DisplayUtil;
import com.torvinor.shuimian.core.BaseFragment;

/**
 * Shows the "uri" argument in a web view. Unless "isTarget" is true, the address is opened through
 * an online document viewer.
 */
public class WebFragment extends BaseFragment {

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

        Bundle bundle = getArguments();
        // The arguments bundle must be non-null, and newInstance always sets one. A missing "uri"
        // key leaves url null.
        url = bundle.getString("uri");

        isTargetPage = bundle.getBoolean("isTarget", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isTargetPage) {
            // The document address is appended unchanged as the viewer's src query parameter.
            url = "https://view.officeapps.live.com/op/view.aspx?src=" + url;
        }

        // The fragment's root view must be a LinearLayout.
        agentWeb = AgentWeb.a(this)
                .a((LinearLayout) view, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .a(-1, 3)
                .a(AgentWeb.SecurityType.STRICT_CHECK)
                .a(R.layout.agentweb_error_page, -1)
                .a(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .b()
                .a()
                .a()
                .a(url);

        c.a();

        agentWeb.d().b().setOverScrollMode(View.OVER_SCROLL_NEVER);

        agentWeb.d().b().setTop(DisplayUtil.getTopOffset(getContext()));
        agentWeb.d().b().getSettings().setJavaScriptEnabled(true);//支持javascript
        agentWeb.d().b().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存
        agentWeb.d().b().getSettings().setUseWideViewPort(true);// 关键点 设置为真 加载 宽面距
        agentWeb.d().b().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局


        agentWeb.d().b().getSettings().setLoadsImagesAutomatically(true); // 加载图片

        agentWeb.d().b().getSettings().setNeedInitialFocus(true);
        agentWeb.d().b().getSettings().setUseWideViewPort(true);

        agentWeb.d().b().getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        agentWeb.d().b().getSettings().setDomStorageEnabled(true); // 设置适应Html5 重点，重要
        agentWeb.d().b().getSettings().setBuiltInZoomControls(true);
        agentWeb.d().b().getSettings().setSupportZoom(true);

        agentWeb.d().b().getSettings().setAllowFileAccess(true);// 设置可以访问文件
        agentWeb.d().b().getSettings().setAllowFileAccessFromFileURLs(false);
        agentWeb.d().b().getSettings().setAllowUniversalAccessFromFileURLs(false);


        agentWeb.d().b().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With history, Back navigates within the page. Without it, the whole task moves
                // to the background and the key is still reported as unhandled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (agentWeb.d().b().canGoBack()) {
                            agentWeb.d().b().goBack();
                            return true;
                        }
                    }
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

    @Override
    public void onResume() {
        // agentWeb is assigned in onViewCreated, so these lifecycle calls assume the view has been
        // created.
        agentWeb.b().a();
        super.onResume();
    }

    @Override
    public void onPause() {
        agentWeb.b().b();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        agentWeb.b().c();
        super.onDestroyView();
    }
}
