/*
 * Binds the fragment's background image view at construction and clears it on unbind, which may
 * run only once.
 */
package com.torvinor.shuimian.start.v;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.torvinor.shuimian.R;

public class StartFragment_ViewBinding implements Unbinder {
    private StartFragment fragment;

    public StartFragment_ViewBinding(StartFragment fragment, View view) {
        this.fragment = fragment;
        // The quoted text describes the field for lookup errors.
        fragment.bg = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.iv_start_fragment_bg, "field 'bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        StartFragment startFragment = this.fragment;
        if (startFragment != null) {
            // Clearing this first makes a second unbind call reach the exception below.
            this.fragment = null;
            startFragment.bg = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
