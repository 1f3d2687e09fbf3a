/*
 * Wires GuideFragment's layout to its fields and click handler. The constructor looks up each
 * required view by id, stores it in the target's fields and attaches debounced listeners that both
 * call onClick. unbind reverses this once, clearing fields and listeners; a second call throws.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;

    /**
     * The clicked views are kept here so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View skipView;

    private View experienceView;

    public GuideFragment_ViewBinding(final GuideFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, so the layout must contain both buttons,
        // the pager and the dot container.
        view = Utils.findRequiredView(source, R.id.tv_activity_guide_skip, "field 'tvSkip' and method 'onClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_activity_guide_skip, "field 'tvSkip'", TextView.class);
        skipView = view;
        // A debounced listener ignores rapid repeat clicks, so a quick double tap does not start
        // the navigation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activity_guide_experience, "field 'tvExperience' and method 'onClick'");
        target.tvExperience = Utils.castView(view, R.id.tv_activity_guide_experience, "field 'tvExperience'", TextView.class);
        experienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_activity_guide_guide, "field 'vpGuide'", ViewPager.class);
        target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_activity_guide_group, "field 'llGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GuideFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind fail with the exception above instead of
        // touching fields that are already nulled.
        this.target = null;

        target.tvSkip = null;
        target.tvExperience = null;
        target.vpGuide = null;
        target.llGroup = null;

        skipView.setOnClickListener(null);
        skipView = null;
        experienceView.setOnClickListener(null);
        experienceView = null;
    }
}
