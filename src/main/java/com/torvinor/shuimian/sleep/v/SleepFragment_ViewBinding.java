/*
 * Fills SleepFragment's six view fields from the layout and wires three clicks: iv_start to
 * onStartClick, iv_sleep_music_lis to setMusic and iv_sleep_message to openMessages. unbind clears
 * every field, removes each listener and throws if called a second time. Butter Knife's
 * findRequired calls throw when an id is missing or a view has the wrong type, so the layout must
 * contain each of these ids.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class SleepFragment_ViewBinding implements Unbinder {
    private SleepFragment target;

    /**
     * The three click-target views are held here so unbind can detach their listeners, since only
     * iv_start is also kept on the fragment.
     */
    private View viewIvStart;
    private View viewIvSleepMusicLis;
    private View viewIvSleepMessage;

    public SleepFragment_ViewBinding(final SleepFragment target, View source) {
        this.target = target;

        View view;
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.cl_fragment_sleep_root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.viewStatusBarHeight = Utils.findRequiredViewAsType(source, R.id.view_statusBarHeight, "field 'viewStatusBarHeight'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_fragment_sleep_bg, "field 'ivBg'", ImageView.class);
        target.ivBgXx = Utils.findRequiredViewAsType(source, R.id.iv_bg_xx, "field 'ivBgXx'", ImageView.class);
        target.viewMessage = Utils.findRequiredView(source, R.id.view_message, "field 'viewMessage'");
        // iv_start is both a field and a click target, so it is looked up once as a plain View and
        // then cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onStartClick'");
        target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
        viewIvStart = view;
        // Butter Knife's DebouncingOnClickListener ignores a second click that comes before the
        // first is handled, so one double tap runs onStartClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartClick();
            }
        });
        // These two views are click targets only and are not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.iv_sleep_music_lis, "method 'setMusic'");
        viewIvSleepMusicLis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sleep_message, "method 'openMessages'");
        viewIvSleepMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openMessages();
            }
        });
    }

    @Override
    public void unbind() {
        SleepFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of touching fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.viewStatusBarHeight = null;
        target.ivBg = null;
        target.ivBgXx = null;
        target.viewMessage = null;
        target.ivStart = null;

        // Removing each listener drops the anonymous class's captured reference to the fragment.
        viewIvStart.setOnClickListener(null);
        viewIvStart = null;
        viewIvSleepMusicLis.setOnClickListener(null);
        viewIvSleepMusicLis = null;
        viewIvSleepMessage.setOnClickListener(null);
        viewIvSleepMessage = null;
    }
}
