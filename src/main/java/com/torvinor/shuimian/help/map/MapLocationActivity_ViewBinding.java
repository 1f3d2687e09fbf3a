/*
 * Connects MapLocationActivity to its inflated views. The constructor finds the map view and the
 * back button in source, stores the map view in the activity's amMap field, and sends back-button
 * clicks to the activity's onClick. unbind undoes this; a second call throws because the target
 * reference is already cleared.
 */
package com.torvinor.shuimian.help.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.torvinor.shuimian.R;

public class MapLocationActivity_ViewBinding implements Unbinder {
    private MapLocationActivity target;

    private View viewIvBack;

    public MapLocationActivity_ViewBinding(final MapLocationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a MapView, so a
        // layout mismatch fails here at bind time.
        target.amMap = Utils.findRequiredViewAsType(source, R.id.am_map, "field 'amMap'", MapView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        // DebouncingOnClickListener drops a click that arrives right after a handled one, so a
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        MapLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.amMap = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
