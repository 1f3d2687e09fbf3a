/*
 * Lays tabs out side by side with equal width and tracks which one is selected. addItem wires each
 * tab's click to setCurrentItem. setCurrentItem flips the selected state of the old and new tabs
 * and then reports the change to the listener. Taps made before a listener is set still change the
 * selection but are reported to no one.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width; tapping a tab selects it and tells the listener.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * -1 means nothing is selected yet. On the first selection prePosition is -1, no tab is
     * unselected, and -1 is passed to onTabSelected as it is.
     */
    private int currentPosition = -1;
    private OnTabSelectedListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The index is taken before the add, so the nth tab added gets position n, and the lambda
        // keeps that value.
        final int position = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(v -> setCurrentItem(position));
        // Width 0 with weight 1 splits the row equally among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        int prePosition = currentPosition;
        // Tapping the current tab again changes no state and only reports a reselect.
        if (position == prePosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        currentPosition = position;
        // position must be a valid index into tabs, or get throws.
        tabs.get(position).setSelected(true);
        if (prePosition >= 0) {
            tabs.get(prePosition).setSelected(false);
        }
        if (listener != null) {
            // The listener hears onTabUnselected for the old tab before onTabSelected for the new
            // one.
            if (prePosition >= 0) {
                listener.onTabUnselected(prePosition);
            }
            listener.onTabSelected(position, prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
