/*
 * Binds LoginStartFragment's four views to its fields and sends clicks on the register text to
 * tv_login_register. The clicked view is also held here, so unbind can detach its listener after
 * the fields are nulled. unbind works once and then throws.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class LoginStartFragment_ViewBinding implements Unbinder {
    private LoginStartFragment target;

    private View registerView;

    public LoginStartFragment_ViewBinding(final LoginStartFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or of the wrong class, so the layout must keep
        // all four views.
        target.iv_login_register_logo = Utils.findRequiredViewAsType(source, R.id.iv_login_register_logo, "field 'iv_login_register_logo'", ImageView.class);
        target.iv_login_register_title = Utils.findRequiredViewAsType(source, R.id.iv_login_register_title, "field 'iv_login_register_title'", ImageView.class);
        target.tv_login_register_title = Utils.findRequiredViewAsType(source, R.id.tv_login_register_title, "field 'tv_login_register_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tv_login_register' and method 'tv_login_register'");
        target.tv_login_register = Utils.castView(view, R.id.tv_login_register, "field 'tv_login_register'", TextView.class);
        registerView = view;
        // The debounced listener ignores rapid repeat clicks, which limits repeated starts of the
        // login screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_login_register();
            }
        });
    }

    @Override
    public void unbind() {
        LoginStartFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind fails fast at the check above.
        this.target = null;

        target.iv_login_register_logo = null;
        target.iv_login_register_title = null;
        target.tv_login_register_title = null;
        target.tv_login_register = null;

        registerView.setOnClickListener(null);
        registerView = null;
    }
}
