/*
 * Robolectric tests of the start-up flow that decides between the start, guide, ad, login and main
 * pages, and of how AdService caches an ad. Each test opens MainActivity through TestSupport and
 * then calls launch(). launch() finds the AdService intent the start page queued, runs it on the
 * test thread, and advances the main looper so the delayed page switch fires. Assertions check
 * which fragment the activity holds and what SpUtils keeps: ad id, type, file paths, link and the
 * time the ad was last shown. Other tests call fetchStartScreen directly and wait on
 * TestSupport.idle for the downloads to finish.
 */
package com.torvinor.shuimian.start.advertisement.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.start.advertisement.v.AdvertisementFragment;
import com.torvinor.shuimian.start.v.GuideFragment;
import com.torvinor.shuimian.start.v.LoginStartFragment;
import com.torvinor.shuimian.start.v.StartFragment;
import com.torvinor.shuimian.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import me.yokeyword.fragmentation.ISupportFragment;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    /** Runs the AdService that StartFragment started, then lets the 800 ms dispatch pass. */
    private static MainActivity launch(MainActivity activity) {
        // Each call takes the next queued start intent, so the loop walks the queue in order until
        // it reaches AdService's intent.
        Intent started;
        do { // skips the music service a page before may have started by now
            started = shadowOf(activity.getApplication()).getNextStartedService();
        } while (!AdService.class.getName().equals(started.getComponent().getClassName()));
        // handleIntent runs the service's work synchronously, so the ad is fetched and cached
        // before the looper is advanced.
        Robolectric.buildIntentService(AdService.class, started).handleIntent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return activity;
    }

    /**
     * A page counts as shown while an instance of it is on the activity's fragment stack.
     */
    private static boolean shows(MainActivity activity, Class<? extends ISupportFragment> page) {
        return activity.findFragment(page) != null;
    }

    @Test
    public void firstLaunchShowsStartThenGuideAndCachesTheAd() {
        // With no "isGuide" flag stored, this is a first launch, so the guide page follows the
        // start page.
        MainActivity activity = TestSupport.startMain();
        assertTrue(shows(activity, StartFragment.class));
        launch(activity);
        assertTrue(shows(activity, GuideFragment.class));
        assertTrue(SpUtils.contains(MyApplication.ID));
    }

    @Test
    public void aLaunchAfterTheFirstScreenClosedShowsItsPagesOnTheNewScreen() {
        // The second activity must receive the pages even though the first one is finished.
        MainActivity first = launch(TestSupport.startMain());
        assertTrue(shows(first, GuideFragment.class));
        first.finish();
        MainActivity second = launch(TestSupport.startMain());
        assertTrue(shows(second, GuideFragment.class));
    }

    @Test
    public void laterLaunchesShowTheCachedAdOncePerInterval() {
        TestSupport.server().publishStartScreen("1");
        // Marking the guide as seen lets the flow go to the ad instead of the guide.
        SpUtils.put("isGuide", true);
        MainActivity first = launch(TestSupport.startMain());
        assertTrue(shows(first, AdvertisementFragment.class));
        assertTrue(SpUtils.contains(MyApplication.LAST_INTERVAL_TIME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its countdown ends
        assertTrue(shows(first, MainFragment.class));

        // The ad was just shown, so this launch skips both the start and ad pages and goes
        // straight to the main page.
        MainActivity recent = launch(TestSupport.startMain());
        assertTrue(shows(recent, MainFragment.class));
        assertFalse(shows(recent, StartFragment.class));

        // The stamp is in seconds; moving it 61 seconds back makes the ad due again.
        SpUtils.put(MyApplication.LAST_INTERVAL_TIME, System.currentTimeMillis() / 1000 - 61);
        assertTrue(shows(launch(TestSupport.startMain()), AdvertisementFragment.class));
    }

    @Test
    public void withoutAnAdTheTokenDecidesBetweenMainAndLogin() {
        SpUtils.put("isGuide", true);
        MainActivity activity = TestSupport.startMain();
        // The property is set after the activity starts, so only the service's fetch sees the
        // unreachable address.
        System.setProperty("shuimian.server", "http://127.0.0.1:1"); // the ad fetch fails
        assertTrue(shows(launch(activity), LoginStartFragment.class));

        // With a stored login the same failed fetch leads to the main page instead of the login
        // page.
        TestSupport.login("13500000001");
        activity = TestSupport.startMain();
        System.setProperty("shuimian.server", "http://127.0.0.1:1");
        assertTrue(shows(launch(activity), MainFragment.class));
        assertFalse(SpUtils.contains(MyApplication.ID));
    }

    @Test
    public void aNewAdReplacesTheOldScreensFiles() {
        TestSupport.startMain();
        // Type "2" is the two-image ad; the returned number is the id the service should store.
        int twoImages = TestSupport.server().publishStartScreen("2");
        AdService.fetchStartScreen();
        TestSupport.idle();
        assertEquals(twoImages, SpUtils.get(MyApplication.ID, 0));
        assertEquals("2", SpUtils.get(MyApplication.TYPE, ""));
        // Two-image ads store their local paths as one comma-joined string.
        String[] images = ((String) SpUtils.get(MyApplication.START_SCREEN_LIST, "")).split(",");
        assertTrue(new File(images[0]).length() > 0 && new File(images[1]).length() > 0);

        int video = TestSupport.server().publishStartScreen("3");
        AdService.fetchStartScreen();
        TestSupport.idle();
        assertEquals(video, SpUtils.get(MyApplication.ID, 0));
        assertTrue(new File((String) SpUtils.get(MyApplication.START_SCREEN_VIDEO, "")).length() > 0);
        // Replacing it with a video ad removes the old image list.
        assertFalse(SpUtils.contains(MyApplication.START_SCREEN_LIST));
        assertTrue(((String) SpUtils.get(MyApplication.TARGET_CONTENT, "")).endsWith("promo.html"));
    }

    @Test
    public void anAdSentWithoutALengthIsSavedWhenItsDownloadEnds() {
        TestSupport.startMain();
        // Chunked responses carry no length, so the service must wait for the download to end
        // before saving.
        TestSupport.server().chunked(true);
        try {
            int image = TestSupport.server().publishStartScreen("1");
            AdService.fetchStartScreen();
            TestSupport.idle();
            assertEquals(image, SpUtils.get(MyApplication.ID, 0));
            assertTrue(new File((String) SpUtils.get(MyApplication.START_SCREEN, "")).length() > 0);

            int video = TestSupport.server().publishStartScreen("3");
            AdService.fetchStartScreen();
            TestSupport.idle();
            assertEquals(video, SpUtils.get(MyApplication.ID, 0));
        } finally {
            // Reset in finally so a failed assertion cannot leave chunked mode on for later tests.
            TestSupport.server().chunked(false);
        }
    }
}
