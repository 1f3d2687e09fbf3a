/*
 * Fills SettingMusicAndTimeFragment's view fields from the inflated layout and wires the back
 * button to back(), and unbind clears both again. Butter Knife's findRequired calls throw when an
 * id is missing or its view has the wrong type.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.DiyTimeView;

public class SettingMusicAndTimeFragment_ViewBinding implements Unbinder {
    private SettingMusicAndTimeFragment target;

    /**
     * Kept only so unbind can remove the click listener from the back button.
     */
    private View viewIvBack;

    public SettingMusicAndTimeFragment_ViewBinding(final SettingMusicAndTimeFragment target, View source) {
        this.target = target;

        View view;
        target.cl_bg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'cl_bg'", ConstraintLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_music_seting, "field 'mViewPager'", ViewPager.class);
        target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
        target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
        target.timeSetting = Utils.findRequiredViewAsType(source, R.id.tsv_time_seting, "field 'timeSetting'", DiyTimeView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_activity_setting_music_time_bg, "field 'ivBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        viewIvBack = view;
        // Butter Knife's DebouncingOnClickListener drops a second click that arrives before the
        // first one is handled, so back() is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        SettingMusicAndTimeFragment target = this.target;
        // Clearing target before the fields means a second unbind call throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_bg = null;
        target.mViewPager = null;
        target.view_left = null;
        target.view_right = null;
        target.timeSetting = null;
        target.ivBg = null;

        // Removing the listener drops the anonymous class's reference to the fragment, which it
        // captured as target.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
