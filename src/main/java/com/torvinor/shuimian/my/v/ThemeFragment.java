/*
 * Lets the user pick a display theme and saves the choice under the "theme" key through SpUtils.
 * initView reads the stored mode, defaulting to 2, and highlights the matching option. Tapping
 * either night control selects mode 2, and the day controls only show a "not supported" toast. The
 * mode is stored only when save is tapped; back leaves without storing.
 */
package com.torvinor.shuimian.my.v;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.util.SpUtils;

public class ThemeFragment extends BaseFragment {


    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;
    @BindView(R.id.tv_theme_during)
    TextView tv_theme_during;
    @BindView(R.id.tv_theme_night)
    TextView tv_theme_night;

    /**
     * Mode 2 highlights the night option and 1 the day option. Only 2 is set by taps here, so 1
     * can only come from storage.
     */
    private int themeMode = 0;

    public static ThemeFragment newInstance(Bundle args) {
        ThemeFragment f = new ThemeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView() {
            // The cast assumes an Integer is stored under "theme", which is what the save branch
            // writes.
            themeMode = (int) SpUtils.get("theme", 2);
            applyTheme(themeMode);
    }

    @OnClick
    protected void theme(View view) {
        // Each option's icon and text are bound to the same handler, so each pair shares one case.
        switch (view.getId()) {
            case R.id.iv_theme_during:
            case R.id.tv_theme_during:
                Toast.makeText(getContext(),"暂不支持白天主题", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_theme_night:
            case R.id.tv_theme_night:
                themeMode = 2;
                applyTheme(themeMode);
                break;
            case R.id.tv_save:
                // The only place the choice is stored. Back and the day option never write it.
                SpUtils.put("theme", themeMode);
                pop();
                break;
        }
    }

    /**
     * The selected option gets the night background with white text, and the other gets the day
     * background with blue text. Modes other than 1 and 2 change nothing.
     */
    public void applyTheme(int mode) {
        switch (mode) {
            case 2:
                tv_theme_night.setBackgroundResource(R.drawable.background_theme_night_bg);
                tv_theme_night.setTextColor(Color.parseColor("#ffffff"));
                tv_theme_during.setBackgroundResource(R.drawable.background_theme_during_bg);
                tv_theme_during.setTextColor(Color.parseColor("#708bd4"));
                break;
            case 1:
                tv_theme_during.setBackgroundResource(R.drawable.background_theme_night_bg);
                tv_theme_during.setTextColor(Color.parseColor("#ffffff"));
                tv_theme_night.setBackgroundResource(R.drawable.background_theme_during_bg);
                tv_theme_night.setTextColor(Color.parseColor("#708bd4"));
                break;
        }
    }

    @OnClick
    protected void back() {
        onBackPressedSupport();
    }


    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }
}
