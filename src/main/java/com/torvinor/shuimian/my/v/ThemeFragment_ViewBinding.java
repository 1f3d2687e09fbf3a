/*
 * Binds ThemeFragment's views and wires six click targets. Both option texts, both option icons
 * and the save button all go to theme(v), which receives the clicked view and switches on its id.
 * The back icon goes to back(). unbind nulls the three view fields and detaches all six listeners,
 * and throws if called a second time.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class ThemeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which nulls it to mark the bindings as cleared.
     */
    private ThemeFragment target;

    /**
     * These views are kept only so unbind can remove their listeners. The icons and the save
     * button have no field in the fragment.
     */
    private View themeDuringView;
    private View themeNightView;
    private View themeDuringIconView;
    private View themeNightIconView;
    private View saveView;
    private View backView;

    public ThemeFragment_ViewBinding(final ThemeFragment target, View source) {
        this.target = target;

        View view;
        target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
        // The text options are both fields and click targets, so each is found once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_theme_during, "field 'tv_theme_during' and method 'theme'");
        target.tv_theme_during = Utils.castView(view, R.id.tv_theme_during, "field 'tv_theme_during'", TextView.class);
        themeDuringView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view on, since theme(v) decides its action from v.getId().
                target.theme(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_theme_night, "field 'tv_theme_night' and method 'theme'");
        target.tv_theme_night = Utils.castView(view, R.id.tv_theme_night, "field 'tv_theme_night'", TextView.class);
        themeNightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.theme(v);
            }
        });
        // The icons only get listeners. They share the text options' cases in theme(v).
        view = Utils.findRequiredView(source, R.id.iv_theme_during, "method 'theme'");
        themeDuringIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.theme(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_theme_night, "method 'theme'");
        themeNightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.theme(v);
            }
        });
        // Save uses the same theme(v) handler, reaching its tv_save case.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'theme'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.theme(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        ThemeFragment target = this.target;
        // Unbinding twice throws rather than silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_statusBarHeight = null;
        target.tv_theme_during = null;
        target.tv_theme_night = null;

        // Each of the six listeners is detached so none keeps the captured fragment alive.
        themeDuringView.setOnClickListener(null);
        themeDuringView = null;
        themeNightView.setOnClickListener(null);
        themeNightView = null;
        themeDuringIconView.setOnClickListener(null);
        themeDuringIconView = null;
        themeNightIconView.setOnClickListener(null);
        themeNightIconView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
