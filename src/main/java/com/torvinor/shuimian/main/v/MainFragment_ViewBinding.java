/*
 * Binds MainFragment's root ConstraintLayout and BottomBar by view id when constructed, and sets
 * both back to null in unbind. Each lookup throws if the view is missing or has the wrong type.
 */
package com.torvinor.shuimian.main.v;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.BottomBar;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.cl_main_root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind fails at the null check
        // above.
        this.target = null;

        target.rootLayout = null;
        target.mBottomBar = null;
    }
}
