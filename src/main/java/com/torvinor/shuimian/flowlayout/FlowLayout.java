/*
 * A FlowLayout that takes all of its layout from Flow2Layout. It has only the (Context,
 * AttributeSet) constructor, so it can be inflated from XML but cannot be built from a Context
 * alone.
 */
package com.torvinor.shuimian.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.torvinor.shuimian.m.view.Flow2Layout;

/**
 * The wrapping row layout of the tag views.
 */
public class FlowLayout extends Flow2Layout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
