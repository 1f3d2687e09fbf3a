/*
 * Base class for every screen, built on the fragmentation library's SupportActivity. onCreate
 * registers the activity in ActivityRegistry, styles the status bar, inflates the subclass layout
 * and binds ButterKnife views, then calls initViews and then initData, so both can use bound
 * views. Lifecycle and touch events are forwarded to Bugtags, and onDestroy unregisters the
 * activity. It also offers navigation helpers, a loading dialog created on first use and shared
 * across calls, and helpers that size a view to the status bar height.
 */
package com.torvinor.shuimian.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.torvinor.shuimian.common.LoadingDialog;
import com.torvinor.shuimian.common.util.ui.StatusBarUtils;
import com.torvinor.shuimian.m.ActivityRegistry;
import com.privano.base.utils.EventBusUtils;

import java.text.DecimalFormat;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * activity 基类
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * 上下文对象
     */
    public Context activity;

    /**
     * Two fixed decimals with at least one integer digit, e.g. 0.5 formats as "0.50" and 12 as
     * "12.00"; it is null until onCreate assigns it.
     */
    public DecimalFormat decimalFormat;


    //加载弹窗
    private LoadingDialog loadingDialog = null;

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeActivity in onDestroy, so the registry holds the activity for its whole
        // life.
        ActivityRegistry.getInstance().addActivity(this);
        StatusBarUtils.applyStatusBarStyle(this);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it; binding earlier would find no views.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        activity = this;
        // Set before initViews and initData so subclasses can use activity and decimalFormat in
        // both.
        decimalFormat = new DecimalFormat("#0.00");
        initViews();
        initData(savedInstanceState);
    }

    // -------------------↓↓↓EVENTBUS↓↓↓-------------------

    /**
     * 发送通知
     *
     * @param isSticky 是否是post粘性通知
     * @param code     通知code
     * @param object   通知Object
     */
    protected void sendEvent(boolean isSticky, int code, BaseActivity object) {
        // Forwards to EventBusUtils with the sticky flag, code and payload unchanged.
        EventBusUtils.sendEvent(isSticky, code, object);
    }

    // -------------------↑↑↑EVENTBUS↑↑↑-------------------

    // -------------------↓↓↓生命周期↓↓↓-------------------
    @Override
    protected void onResume() {

        // Runs before super.onResume: any requested orientation other than portrait is cleared to
        // unspecified, so only a portrait lock survives a resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onResume();
        // Paired with Bugtags.onPause in onPause, so the library sees each foreground period.
        Bugtags.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate.
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to Bugtags first; the return value still comes from normal
        // dispatch.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    // -------------------↑↑↑生命周期↑↑↑-------------------

    // -------------------↓↓↓页面跳转↓↓↓-------------------

    /**
     * 最终跳转页面
     *
     * @param targetActivity
     * @param bundle
     * @param isFinish
     */
    public void navigateTo(Class<? extends Activity> targetActivity, Bundle bundle, boolean isFinish) {
        // A null bundle starts the target with no extras.
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            // finish runs after startActivity, so the caller closes only once the next screen is
            // requested; the loading dialog is dismissed in both cases.
            finish();
        }
        dismissLoading();
    }

    /**
     * 需要返回参数的跳转
     *
     * @param targetActivity
     * @param bundle
     * @param requestCode
     */
    public void navigateForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent data = new Intent(this, targetActivity);
        if (bundle != null) {
            data.putExtras(bundle);
        }
        startActivityForResult(data, requestCode);
    }

    // -------------------↑↑↑页面跳转↑↑↑-------------------

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Reads the platform dimension by name; if it is not found, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 显示LoadingView
     */
    public void showLoading(String str) {

        // The dialog is built once with the first message; later calls reuse it, so their str is
        // not passed to the dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, str);
        }
        loadingDialog.showDialog();
    }

    /**
     * 隐藏LoadingView
     */
    public void dismissLoading() {
        // Does nothing when showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * 设置获取的状态栏的高度
     *
     * @param topLayout 要设置高度的布局
     */
    public void setStatusBarHeight(View topLayout) {
        // The cast needs LinearLayout params, i.e. a view whose parent is a LinearLayout; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        linearParams.height = getStatusBarHeight();

        topLayout.setLayoutParams(linearParams);
    }

    /**
     * 设置控件高度
     *
     * @param topLayout 要设置高度的布局
     */
    public void setViewHeight(View topLayout) {
        ViewGroup.LayoutParams linearParams = topLayout.getLayoutParams();
        // Works with any params type and takes the height from StatusBarUtils instead of
        // getStatusBarHeight above.
        linearParams.height = StatusBarUtils.getStatusBarHeight(this);

        topLayout.setLayoutParams(linearParams);
    }


}
