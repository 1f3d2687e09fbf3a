/*
 * Binds the rv_video_helps view to the fragment's xRecycler field, and clears that field on
 * unbind; calling unbind a second time throws.
 */
package com.torvinor.shuimian.help.v;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class VideoHelpsFragment_ViewBinding implements Unbinder {
    private VideoHelpsFragment target;

    public VideoHelpsFragment_ViewBinding(VideoHelpsFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not an XRecyclerView.
        target.xRecycler = Utils.findRequiredViewAsType(source, R.id.rv_video_helps, "field 'xRecycler'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoHelpsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecycler = null;
    }
}
