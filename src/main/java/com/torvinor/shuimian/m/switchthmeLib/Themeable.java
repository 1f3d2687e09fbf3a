/*
 * Listener that receives the applied theme and its resource id.
 */
package com.torvinor.shuimian.m.switchthmeLib;

import android.content.res.Resources;

public abstract class Themeable {

    public abstract void apply(Resources.Theme theme, int themeColorId);

}
