/*
 * Base activity that every screen extends: it registers itself in ActivityRegistry on create and
 * removes itself on destroy. In between it inflates the layout id the subclass returns and binds
 * views with ButterKnife. It then sets the shared context and decimal formatter and calls initData
 * before initViews. Subclasses can rely on bound views and both fields being ready in those two
 * hooks.
 */
package com.privano.base.frame.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.privano.base.listener.ActivityListener;
import com.privano.base.manager.ActivityRegistry;

import java.text.DecimalFormat;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context context;
    public DecimalFormat decimalFormat;

    private ActivityListener listener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        context = this;
        // Always shows two decimals, so 3.5 formats as "3.50" and 0.5 as "0.50".
        decimalFormat = new DecimalFormat("#0.00");
        initData();
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().removeActivity(this);
    }

    public int getStatusBarHeight() {
        Resources res = getResources();
        // Reads the platform's own dimen resource by name, so the value is in pixels for the
        // current device.
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    public void setStatusBarHeight(View view) {
        // The cast requires the view's parent to be a LinearLayout, otherwise a ClassCastException
        // is thrown.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        localLayoutParams.height = getStatusBarHeight();
        view.setLayoutParams(localLayoutParams);
    }

    protected abstract void initData();
    protected abstract int getLayoutId();
    protected abstract void initViews(Bundle savedInstanceState);
}
