/*
 * Connects the views of a sleep result screen to fields of SleepResultFragment and routes taps on
 * three views to fragment methods, then undoes both. The constructor looks up each view by ID
 * under the given root, casts it where a type is needed, and stores it in the fragment's field. It
 * also attaches click listeners that call toggleApnoeaList, toggleSleepTalkList and back. unbind
 * clears every field and listener, and it may run only once per binding.
 */
package com.torvinor.shuimian.sleep.v;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.view.ScoreProgressView;
import com.torvinor.shuimian.m.view.SleepAnalysisView;
import com.torvinor.shuimian.m.view.SleepRateView;
import com.privano.base.widget.MyScrollGridView;
import com.privano.base.widget.MyScrollListView;

public class SleepResultFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the fragment's fields. Setting it to null in unbind is what
     * marks this binding as cleared.
     */
    private SleepResultFragment target;

    /**
     * These three views have listeners attached but are not stored on the fragment. They are kept
     * here so unbind can detach their listeners later.
     */
    private View sleepStateRemarksZkView;
    private View zkView;
    private View backView;

    /**
     * source must be the inflated layout that holds every ID used below. Binding runs top to
     * bottom, so the first missing or mistyped view throws IllegalStateException, and the fields
     * after it stay unset. Any field bound before the failure keeps its view.
     */
    public SleepResultFragment_ViewBinding(final SleepResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType combines lookup and cast. The quoted description appears in the
        // exception message if the ID is absent or the view has the wrong class, which tells you
        // which field failed.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.cl_activity_sleep_root, "field 'rootLayout'", RelativeLayout.class);
        target.msv_result = Utils.findRequiredViewAsType(source, R.id.msv_result, "field 'msv_result'", ScrollView.class);

        target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);

        target.mlv_sleeptalk_monitor = Utils.findRequiredViewAsType(source,R.id.mlv_sleeptalk_monitor,"field 'mlv_sleeptalk_monitor'", MyScrollListView.class);
        target.msgv_before_sleep_state = Utils.findRequiredViewAsType(source, R.id.msgv_before_sleep_state, "field 'msgv_before_sleep_state'", MyScrollGridView.class);
        target.msgv_dreamland_state = Utils.findRequiredViewAsType(source, R.id.msgv_dreamland_state, "field 'msgv_dreamland_state'", MyScrollGridView.class);
        target.msgv_sleep_state_remarks = Utils.findRequiredViewAsType(source, R.id.msgv_sleep_state_remarks, "field 'msgv_sleep_state_remarks'", MyScrollGridView.class);

        // Bound as a plain View with no cast, so any view class at this ID is accepted.
        target.view_statusBarHeight = Utils.findRequiredView(source,R.id.view_statusBarHeight,"field 'view_statusBarHeight'");

        target.tv_go_to_sleep = Utils.findRequiredViewAsType(source,R.id.tv_go_to_sleep,"field 'tv_go_to_sleep'", TextView.class);
        target.tv_go_to_sleep_state = Utils.findRequiredViewAsType(source,R.id.tv_go_to_sleep_state,"field 'tv_go_to_sleep_state'", TextView.class);
        target.tv_go_to_sleep_time = Utils.findRequiredViewAsType(source,R.id.tv_go_to_sleep_time,"field 'tv_go_to_sleep_time'", TextView.class);
        target.tv_go_to_sleep_time_state = Utils.findRequiredViewAsType(source,R.id.tv_go_to_sleep_time_state,"field 'tv_go_to_sleep_time_state'", TextView.class);
        target.tv_sleep_time = Utils.findRequiredViewAsType(source,R.id.tv_sleep_time,"field 'tv_sleep_time'", TextView.class);
        target.tv_sleep_time_state = Utils.findRequiredViewAsType(source,R.id.tv_sleep_time_state,"field 'tv_sleep_time_state'", TextView.class);
        target.savMap = Utils.findRequiredViewAsType(source,R.id.sav_map,"field 'savMap'", SleepAnalysisView.class);
        target.tv_moon = Utils.findRequiredViewAsType(source,R.id.tv_moon,"field 'tv_moon'", TextView.class);
        target.tv_sun = Utils.findRequiredViewAsType(source,R.id.tv_sun,"field 'tv_sun'", TextView.class);
        target.srv_sleep_statistics_drawing = Utils.findRequiredViewAsType(source,R.id.srv_sleep_statistics_drawing,"field 'srv_sleep_statistics_drawing'", SleepRateView.class);
        target.tv_statistics_deep_sleep_time = Utils.findRequiredViewAsType(source,R.id.tv_statistics_deep_sleep_time,"field 'tv_statistics_deep_sleep_time'", TextView.class);
        target.tv_statistics_deep_sleep = Utils.findRequiredViewAsType(source,R.id.tv_statistics_deep_sleep,"field 'tv_statistics_deep_sleep'", TextView.class);
        target.tv_statistics_light_sleep_time = Utils.findRequiredViewAsType(source,R.id.tv_statistics_light_sleep_time,"field 'tv_statistics_light_sleep_time'", TextView.class);
        target.tv_statistics_light_sleep = Utils.findRequiredViewAsType(source,R.id.tv_statistics_light_sleep,"field 'tv_statistics_light_sleep'", TextView.class);
        target.tv_statistics_wake_up_sleep_time = Utils.findRequiredViewAsType(source,R.id.tv_statistics_wake_up_sleep_time,"field 'tv_statistics_wake_up_sleep_time'", TextView.class);
        target.tv_statistics_wake_up_sleep = Utils.findRequiredViewAsType(source,R.id.tv_statistics_wake_up_sleep,"field 'tv_statistics_wake_up_sleep'", TextView.class);
        target.tv_snore_number = Utils.findRequiredViewAsType(source,R.id.tv_snore_number,"field 'tv_snore_number'", TextView.class);
        target.tv_snore_time = Utils.findRequiredViewAsType(source,R.id.tv_snore_time,"field 'tv_snore_time'", TextView.class);
        target.tv_snore_decibel = Utils.findRequiredViewAsType(source,R.id.tv_snore_decibel,"field 'tv_snore_decibel'", TextView.class);
        target.tv_snore_frequency = Utils.findRequiredViewAsType(source,R.id.tv_snore_frequency,"field 'tv_snore_frequency'", TextView.class);
        // The field name differs from the layout ID here (view_sleep_state_remarks_no into
        // noApnoea). The error message names the field, not the ID, so search by ID when tracing a
        // failure.
        target.noApnoea	= Utils.findRequiredViewAsType(source,R.id.view_sleep_state_remarks_no,"field 'noApnoea'", Button.class);
        target.tv_sleep_state_remarks_zk	= Utils.findRequiredViewAsType(source,	R.id.tv_sleep_state_remarks_zk,"field 'tv_sleep_state_remarks_zk'",TextView.class);
        target.iv_sleep_state_remarks_zk	= Utils.findRequiredViewAsType(source,	R.id.iv_sleep_state_remarks_zk,"field 'iv_sleep_state_remarks_zk'", ImageView.class);
        target.noTalk = Utils.findRequiredViewAsType(source, R.id.view_no_dream_talk, "field 'noTalk'", Button.class);
        target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ScoreProgressView.class);
        target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_dreamland_state_remarks, "field 'etRemarks'", EditText.class);
        target.tv_zk = Utils.findRequiredViewAsType(source, R.id.tv_zk, "field 'tv_zk'", TextView.class);
        target.iv_zk= Utils.findRequiredViewAsType(source, R.id.iv_zk, "field 'iv_zk'", ImageView.class);
        // The description names the method rather than a field. This view is only a tap target and
        // is never assigned to the fragment.
        sleepStateRemarksZkView = Utils.findRequiredView(source, R.id.view_sleep_state_remarks_zk, "method 'toggleApnoeaList'");
        // DebouncingOnClickListener drops a second tap that arrives before its re-enable step runs
        // on the main thread. A quick double tap therefore toggles the list once, not twice.
        sleepStateRemarksZkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleApnoeaList();
            }
        });
        // Wired the same way as the apnoea toggle above, but this one calls toggleSleepTalkList on
        // the fragment.
        zkView = Utils.findRequiredView(source, R.id.view_zk, "method 'toggleSleepTalkList'");
        zkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleSleepTalkList();
            }
        });
        // The back icon gets the same debouncing, so one quick double tap calls back a single
        // time.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Call this when the fragment's view is torn down, so the fragment stops holding views from a
     * layout that is gone.
     */
    @Override
    public void unbind() {
        SleepResultFragment target = this.target;
        // A second call finds target already null and throws. It never silently clears twice, so
        // callers must pair each binding with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so even if a later step throws, this binding is already
        // marked as used.
        this.target = null;

        // Every field set in the constructor is nulled here. A field added to the constructor must
        // also be added to this list, or the fragment keeps a reference to the old view.
        target.rootLayout = null;
        target.msv_result = null;

        target.ll_head = null;

        target.mlv_sleeptalk_monitor = null;
        target.msgv_before_sleep_state = null;
        target.msgv_dreamland_state = null;
        target.msgv_sleep_state_remarks = null;

        target.view_statusBarHeight = null;

        target.tv_go_to_sleep = null;
        target.tv_go_to_sleep_state = null;
        target.tv_go_to_sleep_time = null;
        target.tv_go_to_sleep_time_state = null;
        target.tv_sleep_time = null;
        target.tv_sleep_time_state = null;
        target.savMap = null;
        target.tv_moon = null;
        target.tv_sun = null;
        target.srv_sleep_statistics_drawing = null;
        target.tv_statistics_deep_sleep_time = null;
        target.tv_statistics_deep_sleep = null;
        target.tv_statistics_light_sleep_time = null;
        target.tv_statistics_light_sleep = null;
        target.tv_statistics_wake_up_sleep_time = null;
        target.tv_statistics_wake_up_sleep = null;
        target.tv_snore_number = null;
        target.tv_snore_time = null;
        target.tv_snore_decibel = null;
        target.tv_snore_frequency = null;

        target.noApnoea = null;
        target.tv_sleep_state_remarks_zk=null;
        target.iv_sleep_state_remarks_zk=null;
        target.noTalk = null;
        target.ivGrade = null;
        target.etRemarks = null;
        target.tv_zk = null;
        target.iv_zk = null;

        // Each anonymous listener captures the fragment through the final target parameter.
        // Removing it stops these views from keeping the fragment reachable, and stops a late tap
        // from calling into an unbound fragment.
        sleepStateRemarksZkView.setOnClickListener(null);
        sleepStateRemarksZkView = null;
        zkView.setOnClickListener(null);
        zkView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
