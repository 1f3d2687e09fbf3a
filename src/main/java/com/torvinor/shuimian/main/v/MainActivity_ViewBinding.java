/*
 * Binds MainActivity's root FrameLayout by view id when constructed and sets it back to null in
 * unbind. unbind works only once: a second call throws IllegalStateException because the target
 * has already been cleared.
 */
package com.torvinor.shuimian.main.v;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a FrameLayout.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fl_activity_main_container, "field 'rootLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
    }
}
