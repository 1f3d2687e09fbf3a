/*
 * Connects AppointmentResultsFragment's view fields and click handlers to the views under a given
 * root, and later undoes that. The constructor looks up each required id under source, casts it to
 * the field's type and stores it on the target. For clickable ids it also keeps the view in a
 * private field and attaches a debouncing listener that calls the matching fragment method. unbind
 * clears the target's fields, then detaches and drops each kept view; a second unbind throws.
 */
package com.torvinor.shuimian.appointment.v;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class AppointmentResultsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind nulls it, which is how a repeated unbind is detected.
     */
    private AppointmentResultsFragment target;
    /**
     * Views that received click listeners are kept here so unbind can remove those listeners.
     */
    private View viewBack;
    private View viewAppointment;
    private View viewPhoto1;
    private View viewStar1;
    private View viewStar2;
    private View viewStar3;
    private View viewStar4;
    private View viewStar5;
    private View viewCancel;
    private View viewPublish;

    public AppointmentResultsFragment_ViewBinding(final AppointmentResultsFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the field, saved, then given
        // its listener.
        View view;
        // findRequiredViewAsType fails when the id is absent or the view is not of the given
        // class; the description string names the field in that error.
        target.cl_bg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'cl_bg'", ConstraintLayout.class);
        target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'tvNames'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.cl_report = Utils.findRequiredViewAsType(source, R.id.cl_report, "field 'cl_report'", ConstraintLayout.class);
        target.cl_evaluate = Utils.findRequiredViewAsType(source, R.id.cl_evaluate, "field 'cl_evaluate'", ConstraintLayout.class);
        target.tv_photo_num = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'tv_photo_num'", TextView.class);
        target.tv_appointment = Utils.findRequiredViewAsType(source, R.id.tv_appointment, "field 'tv_appointment'", TextView.class);
        // The three slot views are bound as plain View, since the fragment changes only their
        // visibility.
        target.view_iv3 = Utils.findRequiredView(source, R.id.view_iv3, "field 'view_iv3'");
        target.ivPhoto3 = Utils.findRequiredViewAsType(source, R.id.iv_photo3, "field 'ivPhoto3'", ImageView.class);
        target.view_iv2 = Utils.findRequiredView(source, R.id.view_iv2, "field 'view_iv2'");
        target.iv_photo2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'iv_photo2'", ImageView.class);
        target.view_iv1 = Utils.findRequiredView(source, R.id.view_iv1, "field 'view_iv1'");
        // Only the first photo opens the preview; the second and third images get no click
        // binding.
        view = Utils.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1' and method 'clickPhoto'");
        target.ivPhoto1 = Utils.castView(view, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
        viewPhoto1 = view;
        // The debouncing wrapper ignores repeated rapid taps, so a quick double tap runs the
        // fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPhoto();
            }
        });
        // All five stars share the ivStar handler and pass the clicked view, which ivStar tells
        // apart by id.
        view = Utils.findRequiredView(source, R.id.iv_xx1, "field 'iv_xx1' and method 'ivStar'");
        target.iv_xx1 = Utils.castView(view, R.id.iv_xx1, "field 'iv_xx1'", ImageView.class);
        viewStar1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivStar(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_xx2, "field 'iv_xx2' and method 'ivStar'");
        target.iv_xx2 = Utils.castView(view, R.id.iv_xx2, "field 'iv_xx2'", ImageView.class);
        viewStar2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivStar(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_xx3, "field 'iv_xx3' and method 'ivStar'");
        target.iv_xx3 = Utils.castView(view, R.id.iv_xx3, "field 'iv_xx3'", ImageView.class);
        viewStar3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivStar(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_xx4, "field 'iv_xx4' and method 'ivStar'");
        target.iv_xx4 = Utils.castView(view, R.id.iv_xx4, "field 'iv_xx4'", ImageView.class);
        viewStar4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivStar(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_xx5, "field 'iv_xx5' and method 'ivStar'");
        target.iv_xx5 = Utils.castView(view, R.id.iv_xx5, "field 'iv_xx5'", ImageView.class);
        viewStar5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ivStar(v);
            }
        });
        // The evaluation box is bound as a field only, with no click handler.
        target.ed_evaluate = Utils.findRequiredViewAsType(source, R.id.ed_evaluate, "field 'ed_evaluate'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'cancel'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'publish'");
        target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish();
            }
        });

        // The back and re-appointment ids are bound for clicks only; no fragment field holds them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activity_appointment_results_appointment, "method 'appointment'");
        viewAppointment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appointment();
            }
        });
    }

    /**
     * Throws IllegalStateException if the bindings were already cleared.
     */
    @Override
    public void unbind() {
        AppointmentResultsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else makes any later call reach the exception above.
        this.target = null;

        // Clearing the fields leaves the fragment holding no reference to these views.
        target.cl_bg = null;
        target.viewStatusBarHeight = null;
        target.tvState = null;
        target.tvNames = null;
        target.tvName = null;
        target.llPhone = null;
        target.tvPhone = null;
        target.cl_report = null;
        target.cl_evaluate = null;
        target.tv_photo_num = null;
        target.tv_appointment = null;
        target.view_iv3 = null;
        target.ivPhoto3 = null;
        target.view_iv2 = null;
        target.iv_photo2 = null;
        target.view_iv1 = null;
        target.ivPhoto1 = null;
        target.iv_xx1 = null;
        target.iv_xx2 = null;
        target.iv_xx3 = null;
        target.iv_xx4 = null;
        target.iv_xx5 = null;
        target.ed_evaluate = null;
        target.tv_cancel = null;
        target.tv_publish = null;

        // Each kept view loses its listener before being dropped, so it can no longer call back
        // into the fragment.
        viewPhoto1.setOnClickListener(null);
        viewPhoto1 = null;
        viewStar1.setOnClickListener(null);
        viewStar1 = null;
        viewStar2.setOnClickListener(null);
        viewStar2 = null;
        viewStar3.setOnClickListener(null);
        viewStar3 = null;
        viewStar4.setOnClickListener(null);
        viewStar4 = null;
        viewStar5.setOnClickListener(null);
        viewStar5 = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAppointment.setOnClickListener(null);
        viewAppointment = null;
    }
}
