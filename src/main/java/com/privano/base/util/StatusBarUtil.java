/*
 * Status bar helpers that work on an Activity's window. applyStatusBar sets the colour and then
 * hands icon contrast to setLightMode, which changes one bit of the decor view's system UI flags.
 */
package com.privano.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Colours the status bar; white style keeps light icons, otherwise the icons turn dark.
     */
    public static void applyStatusBar(boolean isWhiteStyle, int statusBarColor, Activity activity) {
        activity.getWindow().setStatusBarColor(statusBarColor);
        setLightMode(activity, !isWhiteStyle);
    }

    /**
     * Light mode draws dark status bar icons, for a light background.
     */
    public static void setLightMode(Activity activity, boolean lightMode) {
        // The light status bar flag exists only from API 23 (M), so on older devices this call
        // does nothing and the icons keep their default colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first and only one bit is changed, so other system UI flags
        // already set on the decor view survive.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Hides the status bar.
     */
    public static void hide(Context context) {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
