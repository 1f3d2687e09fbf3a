/*
 * Helpers that drive the app's screens in Robolectric tests: opening the main page as a logged-in
 * user, checking which fragment is on top, reading and tapping views by id, tapping inside the
 * latest popup, and working the wheels of the latest picker dialog. Every tap goes through click,
 * which drains the main looper afterwards, so each helper returns only once the UI has settled.
 */
package com.torvinor.shuimian.my.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.start.advertisement.p.AdService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.addapp.pickers.widget.WheelListView;

/** Steps the my/order/appointment tests share: log in and open the main page, find the page on show, tap, pick. */
public final class Ui {

    /** Logs the phone in and opens the main page as the start-up does with a token. */
    public static MainActivity openMain(String phone) {
        // The login comes before the activity starts, so the main page opens for a logged-in
        // phone; the final idle lets the start page's work finish before the caller looks at the
        // screen.
        TestSupport.login(phone);
        MainActivity activity = TestSupport.startMain();
        AdService.openStartFragment();
        TestSupport.idle();
        return activity;
    }

    /** The page on top of the activity's stack, checked to be of this class. */
    public static <T extends Fragment> T top(MainActivity activity, Class<T> page) {
        Object top = activity.getTopFragment();
        // The class must match exactly, so a subclass of the expected page fails here rather than
        // at the cast.
        assertEquals(page, top.getClass());
        return page.cast(top);
    }

    public static View view(Fragment page, int id) {
        // Throws if the page has no view yet or has lost it, so call this only on a page that is
        // shown.
        return page.getView().findViewById(id);
    }

    public static String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        // Draining the main looper lets the tap's posted work and any page change finish before
        // the next step.
        TestSupport.idle();
    }

    public static void click(Fragment page, int id) {
        click(view(page, id));
    }

    /** Taps a view of the popup window on show. */
    public static void clickInPopup(int id) {
        // Robolectric keeps the most recent popup window of the application, so this taps in
        // whichever popup appeared last.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(id));
    }

    /** In the picker on show, selects the given item in each wheel (null keeps it) and confirms. */
    public static void pick(String... items) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.List<WheelListView> wheels = new java.util.ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        // Wheels are matched to items by position in depth-first layout order; passing more items
        // than there are wheels fails in wheels.get.
        for (int w = 0; w < items.length; w++) {
            WheelListView wheel = wheels.get(w);
            // A null item, or one no row equals, leaves that wheel as it is; only the first equal
            // row is clicked.
            for (int p = 0; items[w] != null && p < wheel.getCount(); p++) {
                if (items[w].equals(wheel.getItemAtPosition(p))) {
                    wheel.performItemClick(null, p, p);
                    break;
                }
            }
        }
        // button1 is the dialog's positive button, so the picker is confirmed only after every
        // wheel has been set.
        click(dialog.findViewById(android.R.id.button1));
    }

    private static void wheels(View view, java.util.List<WheelListView> out) {
        // The search stops at a WheelListView and does not look at its children.
        if (view instanceof WheelListView) {
            out.add((WheelListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
