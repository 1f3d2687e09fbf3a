/*
 * A FrameLayout wrapper that implements Checkable. setChecked stores the flag and calls
 * refreshDrawableState, which makes the framework call onCreateDrawableState again; that call adds
 * state_checked, so background selectors and any children that duplicate parent state redraw.
 */
package com.torvinor.shuimian.flowlayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holds one tag; its checked state reaches the tag through duplicateParentState.
 */
public class TagView extends FrameLayout implements Checkable {
    private static final int[] CHECK_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes into the free space at the
        // end of the array and needs room for the single checked state.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(states, CHECK_STATE) : states;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the redraw always follows the change.
        setChecked(!checked);
    }
}
