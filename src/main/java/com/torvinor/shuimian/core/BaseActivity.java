/*
 * Base for the app's activities on Fragmentation's SupportActivity. onCreate registers the
 * activity with AppManager, makes the status bar transparent, inflates getLayoutId, binds views
 * with ButterKnife, and then calls initView and initData in that order. onDestroy unregisters it
 * again. Every resume forces portrait, and Bugtags receives resume, pause and each touch event.
 * Subclasses also get navigation helpers, one reusable loading dialog, and helpers that size a
 * view to the status bar height.
 */
package com.torvinor.shuimian.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.torvinor.shuimian.util.LoadingDialog;
import com.torvinor.shuimian.util.common.tools.DisplayUtil;
import com.privano.base.util.StatusBarUtil;

import java.text.DecimalFormat;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    public Context context;
    public DecimalFormat decimalFormat;
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        DisplayUtil.setStatusBarTransparent(this);
        setContentView(getLayoutId());
        // Binding needs the views that setContentView has just inflated, and initView runs after
        // it so it can use the bound fields.
        ButterKnife.bind(this);
        context = this;
        // Two fixed decimals with at least one integer digit: 3.456 becomes "3.46" and 0.5 becomes
        // "0.50".
        decimalFormat=new DecimalFormat("#0.00");
        initView();
        initData(savedInstanceState);
    }

    protected void applyStatusBar(boolean isWhiteStyle, int statusBarColor, BaseActivity activity) {
        StatusBarUtil.applyStatusBar(isWhiteStyle, statusBarColor, activity);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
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
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 跳转到相应activity，可选择是否关闭当前activity，并关闭加载框
     */
    public void navigateTo(Class<? extends Activity> cls, Bundle extras, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
        if (isFinish)
            finish();
        // Closes this activity's loading dialog after the new activity has started, whether or not
        // this one finishes.
        dismissLoading();
    }

    /**
     * 跳转到相应activity，不选择是否关闭当前activity
     */
    public void navigateForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    //得到通知栏的高度
    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform dimen named status_bar_height. If getIdentifier finds none it
        // returns 0, and getDimensionPixelSize then throws Resources.NotFoundException.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    public void showLoadingDialog(String message) {
        // The message is used only when the dialog is first created; later calls show that same
        // dialog again without passing on the new message.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this, message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void setStatusBarHeight(View statusBarView) {
        // The cast needs the view's parent to be a LinearLayout, and any other parent throws
        // ClassCastException. setViewHeight below accepts any parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarView.setLayoutParams(params);
    }

    public void setViewHeight(View statusBarView) {
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarView.setLayoutParams(params);
    }
}
