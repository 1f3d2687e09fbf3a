/*
 * Lets horizontal drags reach child views while keeping normal vertical scrolling. The down
 * position is recorded, and each move is compared against it.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动时不拦截触摸事件，交给子视图处理
 */

public class VerticalScrollView extends ScrollView {

    private float downX = 0;
    private float downY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares total travel since DOWN; when it is mostly horizontal, returning false
                // leaves the gesture with the child. Ties go to ScrollView.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    return false;
                }
                break;
        }
        // DOWN and vertical moves fall through to the standard ScrollView logic.
        return super.onInterceptTouchEvent(ev);
    }
}
