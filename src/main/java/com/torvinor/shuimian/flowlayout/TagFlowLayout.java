/*
 * Each item view is wrapped in a TagView that the layout holds, so clicks and the checked state
 * belong to the wrapper while the item view mirrors the wrapper's states. Taps reach one optional
 * listener together with the item index.
 */
package com.torvinor.shuimian.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of TagViews, one per adapter item, made at once by setAdapter; a tap on a tag
 * reaches the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public <T> void setAdapter(FlowLayoutAdapter<T> adapter) {
        // Old tags are removed first, so calling setAdapter again replaces the tags instead of
        // adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.datas.size(); i++) {
            View tag = adapter.createView(this, i, adapter.datas.get(i));
            TagView tagView = new TagView(getContext());
            // With duplicate parent state on, the item's drawables follow the wrapper's checked
            // and pressed states, so selectors inside the item react to them.
            tag.setDuplicateParentStateEnabled(true);
            // The wrapper is placed with the layout params the adapter put on the item view, so
            // each tag's size and margins in the flow come from createView.
            addView(tagView, tag.getLayoutParams());
            tagView.addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Each click lambda captures its own copy of the index.
            final int position = i;
            tagView.setOnClickListener(v -> {
                // With no listener set, taps do nothing. The listener's boolean result is not
                // used.
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
        }
    }
}
