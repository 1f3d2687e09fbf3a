/*
 * A ViewPager whose swiping can be turned on or off: both touch hooks report the scrollable flag
 * instead of calling the ViewPager implementation.
 */
package com.torvinor.shuimian.main.m;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts as false, so a new pager ignores swipes until setScrollable(true) is called.
     */
    private boolean  scrollable = false;


    public void setScrollable (boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns the flag without calling super. With false, the pager neither takes touches from
        // its children nor consumes them itself.
        return scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable;
    }
}
