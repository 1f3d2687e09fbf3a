/*
 * Robolectric tests of the ad page. openAd publishes an ad on the test server, caches it through
 * AdService, opens the page with Navigator and returns the fragment. The tests read its time
 * label, image views and player directly, then advance the main looper by whole seconds to step
 * through the countdown. Afterwards they check which pages remain on the stack.
 */
package com.torvinor.shuimian.start.advertisement.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.help.v.WebFragment;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.start.advertisement.p.AdService;
import com.torvinor.shuimian.start.v.StartFragment;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementFragmentTest {

    /** Caches the server's ad of the type (1: image, skip 3 s, jump type 1 to a page) and opens the ad page. */
    private static AdvertisementFragment openAd(MainActivity activity, String type) {
        TestSupport.server().publishStartScreen(type);
        AdService.fetchStartScreen();
        TestSupport.idle();
        Navigator.showAdvertisement();
        TestSupport.idle();
        return activity.findFragment(AdvertisementFragment.class);
    }

    @Test
    public void countsDownThenOpensTheMainPage() {
        MainActivity activity = TestSupport.startMain();
        AdvertisementFragment ad = openAd(activity, "1");
        // The label is kept before time passes so the same view can be read after each tick.
        TextView time = ad.time;
        assertEquals(View.VISIBLE, ad.image.getVisibility());
        // A 3-second skip shows 2 seconds right after opening and drops by one each second.
        assertEquals("2秒", time.getText().toString());
        // Opening the ad records when it was shown, which is the time later launches measure
        // against.
        assertTrue((long) SpUtils.get(MyApplication.LAST_INTERVAL_TIME, 0L) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1秒", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When the countdown reaches zero the label turns to the skip text and the main page
        // opens.
        assertEquals("跳过", time.getText().toString());
        assertNotNull(activity.findFragment(MainFragment.class));
        assertNull(activity.findFragment(StartFragment.class));
    }

    @Test
    public void backClosesTheAdAndItsCountdownStillOpensTheMainPage() {
        MainActivity activity = TestSupport.startMain();
        openAd(activity, "1");
        // Back removes the ad page, but the pending countdown still runs and opens the main page.
        activity.onBackPressed();
        TestSupport.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(activity.findFragment(MainFragment.class));
    }

    @Test
    public void withoutAStoredAdTheScreenLeavesOnce() {
        MainActivity activity = TestSupport.startMain();
        // With no cached ad, the page leaves at once instead of counting down.
        Navigator.showAdvertisement();
        TestSupport.idle();
        MainFragment main = activity.findFragment(MainFragment.class);
        // Five more seconds show that no second switch follows: the main page stays on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(main, activity.getTopFragment());
    }

    @Test
    public void tappingTheAdOpensItsPageAndTheLabelSkips() {
        MainActivity activity = TestSupport.startMain();
        AdvertisementFragment ad = openAd(activity, "1");
        // Tapping the image opens the ad's link in a WebFragment marked with isTarget.
        ad.image.performClick();
        TestSupport.idle();
        WebFragment web = activity.findFragment(WebFragment.class);
        assertTrue(web.getArguments().getString("uri").endsWith("promo.html"));
        assertTrue(web.getArguments().getBoolean("isTarget"));

        // Tapping the label skips the rest of the countdown and clears both the ad and its web
        // page.
        ad.time.performClick();
        TestSupport.idle();
        assertNotNull(activity.findFragment(MainFragment.class));
        assertNull(activity.findFragment(AdvertisementFragment.class));
        assertNull(activity.findFragment(WebFragment.class));
    }

    @Test
    public void twoImagesAndAVideoShowInTheirOwnViews() {
        AdvertisementFragment ad = openAd(TestSupport.startMain(), "2");
        assertEquals(View.VISIBLE, ad.imageUp.getVisibility());
        assertEquals(View.VISIBLE, ad.imageDown.getVisibility());
        assertEquals(View.GONE, ad.player.getVisibility());

        // A new activity is started because the ad page from the first call is still open.
        ad = openAd(TestSupport.startMain(), "3");
        assertEquals(View.VISIBLE, ad.player.getVisibility());
        assertEquals(View.GONE, ad.imageUp.getVisibility());
    }

    @Test
    public void twoImagesWithoutTheirFilesShowBlankWhileTheCountdownRuns() {
        MainActivity activity = TestSupport.startMain();
        SpUtils.put(MyApplication.ID, 1); // a newer ad of another type cleared the files and is still loading
        SpUtils.put(MyApplication.TYPE, "2");
        // A 3-second skip still gives a 2-second label even though there is no image to show.
        SpUtils.put(MyApplication.SKIP_DURATION, 3);
        Navigator.showAdvertisement();
        TestSupport.idle();
        AdvertisementFragment ad = activity.findFragment(AdvertisementFragment.class);
        assertEquals("2秒", ad.time.getText().toString());
        // The upper image has no drawable, since its file path is absent.
        assertNull(ad.imageUp.getDrawable());
    }
}
