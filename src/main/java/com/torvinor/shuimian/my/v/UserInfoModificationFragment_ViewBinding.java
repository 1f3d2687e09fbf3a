/*
 * Binds UserInfoModificationFragment's title, content field and GPS label into its fields and
 * wires clicks. The GPS label calls onGps, the back icon calls back, and the right header button
 * calls tv_head_right_button. unbind nulls the four fields and detaches the three listeners. It
 * may run only once; a second call throws.
 */
package com.torvinor.shuimian.my.v;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class UserInfoModificationFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the bindings as cleared.
     */
    private UserInfoModificationFragment target;

    /**
     * Kept so unbind can detach the listeners. Only the GPS view is also a field in the fragment.
     */
    private View gpsView;
    private View backView;
    private View headRightButtonView;

    public UserInfoModificationFragment_ViewBinding(final UserInfoModificationFragment target, View source) {
        this.target = target;

        View view;
        target.view_statusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'view_statusBarHeight'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tv_title'", TextView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        // The GPS label is found once and used both as the tvGps field and as the click target for
        // onGps.
        view = Utils.findRequiredView(source, R.id.tv_activity_user_info_modification_gps, "field 'tvGps' and method 'onGps'");
        target.tvGps = Utils.castView(view, R.id.tv_activity_user_info_modification_gps, "field 'tvGps'", TextView.class);
        gpsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGps();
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
        // The right header button is only a click target, and its click delivers the edited text
        // as the result.
        view = Utils.findRequiredView(source, R.id.tv_head_right_button, "method 'tv_head_right_button'");
        headRightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_head_right_button();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoModificationFragment target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_statusBarHeight = null;
        target.tv_title = null;
        target.et_content = null;
        target.tvGps = null;

        // Detaching the listeners drops the fragment references that the anonymous classes
        // captured.
        gpsView.setOnClickListener(null);
        gpsView = null;
        backView.setOnClickListener(null);
        backView = null;
        headRightButtonView.setOnClickListener(null);
        headRightButtonView = null;
    }
}
