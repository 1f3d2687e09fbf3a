/*
 * Wires an InformationFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and attaches debounced click listeners. Every listener
 * forwards to the fragment's single onClick(View), so that method must tell the rows apart by the
 * view it receives. The clickable views are also kept in private fields here, because unbind()
 * needs them to detach the listeners after it has nulled the fragment's own references. Build one
 * binding per inflated view and call unbind() once, when the view is torn down; a second call
 * throws.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InformationFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; unbind() sets it to null so that a second unbind can be
     * detected.
     */
    private InformationFragment target;

    public InformationFragment_ViewBinding(InformationFragment target, View source) {
        this.target = target;

        target.clBg = Utils.findRequiredViewAsType(source, R.id.cl_activity_information_bg, "field 'clBg'", ConstraintLayout.class);
        View view;
        // findRequiredView throws, naming the description string, if the layout lacks this id, so
        // the layout and these bindings must change together.
        view = Utils.findRequiredView(source, R.id.view_photo, "field 'viewPhoto' and method 'onClick'");
        target.viewPhoto = view;
        // Kept apart from target.viewPhoto because unbind() clears the fragment's field before it
        // removes this listener.
        photoView_informationFragment = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself, so onClick can branch on its id.
                target.onClick(p0);
            }
        });
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.view_name, "field 'viewName' and method 'onClick'");
        target.viewName = view;
        nameView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_sex, "field 'viewSex' and method 'onClick'");
        target.viewSex = view;
        sexView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_stature, "field 'viewStature' and method 'onClick'");
        target.viewStature = view;
        statureView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvStature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tvStature'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_weight, "field 'viewWeight' and method 'onClick'");
        target.viewWeight = view;
        weightView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_birthday, "field 'viewBirthday' and method 'onClick'");
        target.viewBirthday = view;
        birthdayView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_city, "field 'viewCity' and method 'onClick'");
        target.viewCity = view;
        cityView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        // The BMI text gets no click listener; it is only displayed.
        target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
        // Back and save have no fragment field, so only the private field holds them, for
        // unbind().
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView_informationFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InformationFragment target = this.target;
        // The check comes before any nulling, so a repeated call throws without changing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are cleared before the listeners are removed; any fragment code that
        // reads these fields afterwards sees null.
        target.clBg = null;
        target.viewPhoto = null;
        target.ivPhoto = null;
        target.viewName = null;
        target.tvName = null;
        target.viewSex = null;
        target.tvSex = null;
        target.viewStature = null;
        target.tvStature = null;
        target.viewWeight = null;
        target.tvWeight = null;
        target.viewBirthday = null;
        target.tvBirthday = null;
        target.viewCity = null;
        target.tvCity = null;
        target.tvBmi = null;

        // Removing each listener drops the anonymous listener's reference to target, so the views
        // no longer keep the fragment reachable.
        photoView_informationFragment.setOnClickListener(null);
        photoView_informationFragment = null;
        nameView_informationFragment.setOnClickListener(null);
        nameView_informationFragment = null;
        sexView_informationFragment.setOnClickListener(null);
        sexView_informationFragment = null;
        statureView_informationFragment.setOnClickListener(null);
        statureView_informationFragment = null;
        weightView_informationFragment.setOnClickListener(null);
        weightView_informationFragment = null;
        birthdayView_informationFragment.setOnClickListener(null);
        birthdayView_informationFragment = null;
        cityView_informationFragment.setOnClickListener(null);
        cityView_informationFragment = null;
        backView_informationFragment.setOnClickListener(null);
        backView_informationFragment = null;
        saveView_informationFragment.setOnClickListener(null);
        saveView_informationFragment = null;
    }

    private View photoView_informationFragment;
    private View nameView_informationFragment;
    private View sexView_informationFragment;
    private View statureView_informationFragment;
    private View weightView_informationFragment;
    private View birthdayView_informationFragment;
    private View cityView_informationFragment;
    private View backView_informationFragment;
    private View saveView_informationFragment;
}
