/*
 * Switches an activity's theme and notifies listeners. setTheme passes the id to the builder,
 * which applies it to the activity and then hands the activity's resulting theme, with the id, to
 * every Themeable in its set.
 */
package com.torvinor.shuimian.m.switchthmeLib;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Set;

public final class Colorful {

    Builder mBuilder;

    private Colorful(Builder builder) {
        mBuilder = builder;
    }

    /**
     * set current theme id
     *
     * @param themeColorId new theme id
     */
    public void setTheme(int themeColorId) {
        mBuilder.applyTheme(themeColorId);
    }


    public static class Builder {


        Set<Themeable> themes;

        Activity activity;


        protected void applyTheme(int themeId) {
            activity.setTheme(themeId);
            notifyThemes(themeId);
        }

        private void notifyThemes(int themeId) {
            // Read after setTheme so listeners get the newly applied theme.
            Resources.Theme theme = activity.getTheme();
            for (Themeable t : themes) {
                t.apply(theme, themeId);
            }
        }
    }
}
