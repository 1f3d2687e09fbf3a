/*
 * Starts the real application and MainActivity under Robolectric with the local server running. It
 * checks that the fragment in the main container is the start page and is attached to the window.
 * It then runs the service that page started, lets the main looper advance, and prints the page on
 * top.
 */
package com.torvinor.shuimian;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.start.advertisement.p.AdService;
import com.torvinor.shuimian.start.v.StartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: the app as its host starts it, on the local server; prints the page that shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheStartPageThenDispatchesTheLaunch() {
        MainActivity activity = TestSupport.startMain();
        assertSame(MyApplication.class, activity.getApplication().getClass());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_activity_main_container);
        assertTrue(shown instanceof StartFragment);
        assertTrue(shown.getView().isAttachedToWindow());

        // The host runs the service the start page started.
        Intent started = shadowOf(activity).getNextStartedService();
        // Robolectric only records a started service, so the service is built from that intent and
        // its work runs here on the test thread.
        Robolectric.buildIntentService(AdService.class, started).handleIntent();
        // idleFor moves the looper clock forward one second, so work posted with a delay of up to
        // a second also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Page shown: " + activity.getTopFragment().getClass().getSimpleName());
    }
}
