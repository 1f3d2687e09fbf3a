/*
 * Behaves as a plain ViewPager. Only the constructor used by XML inflation is provided, so it
 * can't be created from code with a Context alone.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the records and help tabs.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
