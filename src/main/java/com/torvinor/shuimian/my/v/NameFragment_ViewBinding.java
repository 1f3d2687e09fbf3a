/*
 * Connects NameFragment to its layout. The status-bar spacer, the title and the edit box are
 * stored in the fragment's fields. The back icon and the header's right button get debounced
 * listeners that call back() and tv_head_right_button(). unbind() clears those three fields, then
 * detaches both listeners through the views kept here, and throws if called again.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class NameFragment_ViewBinding implements Unbinder {
    private NameFragment target;

    public NameFragment_ViewBinding(NameFragment target, View source) {
        this.target = target;

        target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight_name, "field 'view_statusBarHeight'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_top_name, "field 'tv_title'", TextView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content_name, "field 'et_content'", EditText.class);
        View view;
        // If either button id is missing from the layout, construction throws.
        view = Utils.findRequiredView(source, R.id.iv_back_name, "method 'back'");
        backView_nameFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_head_right_button_name, "method 'tv_head_right_button'");
        rightButtonView_nameFragment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_head_right_button();
            }
        });
    }

    @Override
    public void unbind() {
        NameFragment target = this.target;
        // Nulling this.target first marks the bindings as cleared before the fragment's fields are
        // reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_statusBarHeight = null;
        target.tv_title = null;
        target.et_content = null;

        backView_nameFragment.setOnClickListener(null);
        backView_nameFragment = null;
        rightButtonView_nameFragment.setOnClickListener(null);
        rightButtonView_nameFragment = null;
    }

    /**
     * Held only so that unbind() can remove the listeners.
     */
    private View backView_nameFragment;
    private View rightButtonView_nameFragment;
}
