/*
 * Main screen with four tabs, switched by a bottom bar that shows one child fragment and hides the
 * previous one. setupTabs either creates and loads the four children or, after recreation, finds
 * the restored ones, so the fragments array always follows the tab order. On its first lazy
 * display the fragment records the root height and creates the API object that PayManager reads
 * through getWxApi. Each time it becomes visible on Android 10 and above, it limits the root
 * height to the recorded value if the height has changed. Exiting takes two back presses within
 * two seconds.
 */
package com.torvinor.shuimian.main.v;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.help.v.HelpsFragment;
import com.torvinor.shuimian.core.AppManager;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.m.view.BottomBar;
import com.torvinor.shuimian.m.view.BottomBarTab;
import com.torvinor.shuimian.my.v.MyFragment;
import com.torvinor.shuimian.records.v.RecordsFragment;
import com.torvinor.shuimian.sleep.v.SleepFragment;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragment extends BaseFragment {

    @BindView(R.id.cl_main_root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;

    private int initialHeight = 0;


    public static MainFragment newInstance(Bundle bundle) {

        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    /**
     * Array indexes match bottom bar positions 0 to 3.
     */
    private SupportFragment[] fragments = new SupportFragment[4];

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        setupTabs();

    }

    /**
     * Runs once, on the first display, so getWxApi returns null until then. Every MainFragment
     * that lazily initialises replaces the shared static API object.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Height is captured once, when first shown lazily, and onSupportVisible restores it. 0 means it was
        // not measured yet.
        initialHeight = rootLayout.getHeight();
        // Wxapi 注册
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void setupTabs() {
        SupportFragment sleepFragment  = findChildFragment(SleepFragment.class);
        // A found SleepFragment means the children were restored with this fragment. Loading new
        // ones here would stack duplicates in the container.
        if (sleepFragment == null) {
            fragments[0] = SleepFragment.newInstance();
            fragments[1] = RecordsFragment.newInstance();
            fragments[2] = HelpsFragment.newInstance();
            fragments[3] = MyFragment.newInstance();

            // Loads all four children into the container, with index 0 shown and the others
            // hidden.
            loadMultipleRootFragment(R.id.main_fragment_container, 0, fragments[0], fragments[1], fragments[2], fragments[3]);
        } else {
            fragments[0] = sleepFragment;
            fragments[1] = findChildFragment(RecordsFragment.class);
            fragments[2] = findChildFragment(HelpsFragment.class);
            fragments[3] = findChildFragment(MyFragment.class);
        }

        // Tabs are added in the same order as the fragments array, because the listener indexes
        // that array by tab position.
        mBottomBar.addItem(new BottomBarTab(activity, R.drawable.sleep_button_no, "睡眠"))
            .addItem(new BottomBarTab(activity, R.drawable.records_sleep_no, "记录"))
            .addItem(new BottomBarTab(activity, R.drawable.sleep_helps_no, "帮助"))
            .addItem(new BottomBarTab(activity, R.drawable.my_sleep_no, "我的"));
        mBottomBar.setCurrentItem(0);
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // position and prePosition are used directly as fragments array indices.
                showHideFragment(fragments[position], fragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) { }

            @Override
            public void onTabReselected(int position) { }
        });

    }

    private long lastBackPressTime = 0;
    /**
     * Static so that PayManager can reach it without a fragment reference.
     */
    private static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    @Override
    public boolean onBackPressedSupport() {
        // For example, a first press at time t shows the toast and stores t. A press at t+1500 ms
        // exits, while one at t+2500 ms shows the toast again and resets the time. Both branches
        // return true, so the back press never reaches the default handling.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getContext(), "再次点击退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().exitApp();
        }
        return true;
    }

    public void showHelpsTab() {
        mBottomBar.setCurrentItem(2);
        // Moves the bar to index 2, then shows the help child and hides the records child.
        showHideFragment(fragments[2], fragments[1]);
    }

    public void onLoginRequested() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Acts only after a nonzero height was captured. For example, if 1920 was recorded and
            // the root now measures 1800, setMaxHeight(1920) caps the root at the recorded height.
            if (initialHeight != 0 && initialHeight != rootLayout.getHeight()) {
                LogUtil.log(initialHeight);
                rootLayout.setMaxHeight(initialHeight);
            }
        }
    }
}
