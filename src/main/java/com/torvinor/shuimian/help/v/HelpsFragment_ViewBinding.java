/*
 * Connects the help screen's layout views to HelpsFragment fields and routes clicks on five views
 * to its handler methods, using ButterKnife's debouncing click listener. The constructor looks up
 * each required view in the source view. It assigns the view to a field on the fragment when the
 * fragment declares one, and keeps its own reference to each clickable view. unbind nulls the
 * fragment fields and detaches every listener, and it may be called only once.
 */
package com.torvinor.shuimian.help.v;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.MyViewPager;

public class HelpsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is recognised.
     */
    private HelpsFragment target;

    /**
     * Each view* field keeps a clicked view so unbind can remove its listener; noData and the
     * header views receive no listener, so they have no slot here.
     */
    private View viewTvHelpsVideo;

    private View viewTvHelpsArticle;

    private View viewIvHelpSearch;

    private View viewIvHelpList;

    private View viewCounselingToHelp;

    /**
     * Any id missing from the layout makes the matching lookup throw, with the quoted description
     * naming the field or method involved.
     */
    public HelpsFragment_ViewBinding(HelpsFragment target, View source) {
        this.target = target;
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_fragment_help_head, "field 'llHead'", LinearLayout.class);
        target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
        target.vpHelps = Utils.findRequiredViewAsType(source, R.id.vp_fragment_helps_helps, "field 'vpHelps'", MyViewPager.class);
        // Both tab titles share records, which tells them apart by view id, so each view is passed
        // through to it.
        View view = Utils.findRequiredView(source, R.id.tv_helps_vidoe, "field 'tvHelpsVideo' and method 'records'");
        target.tvHelpsVideo = Utils.castView(view, R.id.tv_helps_vidoe, "field 'tvHelpsVideo'", TextView.class);
        this.viewTvHelpsVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.records(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_helps_article, "field 'tvHelpsArticle' and method 'records'");
        target.tvHelpsArticle = Utils.castView(view, R.id.tv_helps_article, "field 'tvHelpsArticle'", TextView.class);
        this.viewTvHelpsArticle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.records(v);
            }
        });

        target.noData = Utils.findRequiredViewAsType(source, R.id.tv_fragment_helps_no_data, "field 'noData'", TextView.class);
        // The search, list and counseling views are bound only for their clicks, so no fragment
        // field receives them.
        view = Utils.findRequiredView(source, R.id.iv_help_search, "method 'search'");
        this.viewIvHelpSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_help_list, "method 'help_list'");
        this.viewIvHelpList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.help_list();
            }
        });

        view = Utils.findRequiredView(source, R.id.view_counseling_to_help, "method 'counseling_to_help'");
        this.viewCounselingToHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.counseling_to_help();
            }
        });

    }

    @Override
    public void unbind() {
        HelpsFragment helpsFragment = this.target;
        if (helpsFragment != null) {
            this.target = null;
            helpsFragment.llHead = null;
            helpsFragment.viewStatusBarHeight = null;
            helpsFragment.vpHelps = null;
            helpsFragment.tvHelpsVideo = null;
            helpsFragment.tvHelpsArticle = null;
            helpsFragment.noData = null;
            this.viewTvHelpsVideo.setOnClickListener(null);
            this.viewTvHelpsVideo = null;
            this.viewTvHelpsArticle.setOnClickListener(null);
            this.viewTvHelpsArticle = null;
            this.viewIvHelpSearch.setOnClickListener(null);
            this.viewIvHelpSearch = null;
            this.viewIvHelpList.setOnClickListener(null);
            this.viewIvHelpList = null;
            this.viewCounselingToHelp.setOnClickListener(null);
            this.viewCounselingToHelp = null;
            return;
        }
        // Reached only when target is already null, meaning unbind has run before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
