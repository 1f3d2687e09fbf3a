/*
 * Connects LoginFragment's layout views to its fields and routes four clicks to getCode,
 * onClickAgreement, back and confirm. The constructor resolves each required id, casting it when a
 * field receives it. It keeps every clicked view so unbind can remove its listener. unbind nulls
 * the five fields and the four listeners and may run once; a second call throws
 * IllegalStateException.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    /**
     * The clicked views are held here because back and confirm have no field on the target, so
     * only this object can later clear their listeners.
     */
    private View codeView;

    private View agreementView;

    private View backView;

    private View confirmView;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is absent or the view is of another class, so a layout
        // change must keep these ids and types.
        target.layout = Utils.findRequiredViewAsType(source, R.id.cl_activity_login_layout, "field 'layout'", ConstraintLayout.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_activity_login_phone, "field 'edPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_activity_login_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_activity_login_acquire_code, "field 'tvCode' and method 'getCode'");
        target.tvCode = Utils.castView(view, R.id.tv_activity_login_acquire_code, "field 'tvCode'", TextView.class);
        codeView = view;
        // Debounced listeners ignore a fast repeat click. This limits duplicate code requests
        // before getCode disables tvCode.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activity_login_agreement, "field 'tvAgreement' and method 'onClickAgreement'");
        target.tvAgreement = Utils.castView(view, R.id.tv_activity_login_agreement, "field 'tvAgreement'", TextView.class);
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreement();
            }
        });
        // The back icon and the confirm button are only clicked and never stored on the target, so
        // the description names just the method.
        view = Utils.findRequiredView(source, R.id.iv_login_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_confirm, "method 'confirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind hits the exception instead of a
        // half-cleared fragment.
        this.target = null;

        target.layout = null;
        target.edPhone = null;
        target.etCode = null;
        target.tvCode = null;
        target.tvAgreement = null;

        // Listeners are removed through the held views rather than the target's fields, because
        // those were just nulled.
        codeView.setOnClickListener(null);
        codeView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
