/*
 * Drives MainActivity under Robolectric through helpers in TestSupport. The tests cover switching
 * between the bottom-bar tabs, exiting with two back presses, showing a FragmentAdapter in a
 * ViewPager, and loading or dropping the stored login token. They also cover the music service
 * starting three seconds after launch and the tip popup. Most steps call TestSupport.idle() after
 * an action, so that posted work on the main looper runs before the assertions.
 */
package com.torvinor.shuimian.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torvinor.shuimian.MyApplication;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.m.FragmentAdapter;
import com.torvinor.shuimian.records.v.RecordsFragment;
import com.torvinor.shuimian.sleep.v.SleepFragment;
import com.torvinor.shuimian.start.advertisement.p.AdService;
import com.torvinor.shuimian.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsShowTheirPageAndBackTwiceExits() {
        // Logs in with this phone number before the activity starts, so the main page opens with a
        // stored token.
        TestSupport.login("13700000001");
        MainActivity activity = TestSupport.startMain();
        // Opening the start fragment and then idling lets the main fragment and its children
        // settle before they are looked up.
        AdService.openStartFragment();
        TestSupport.idle();
        MainFragment main = activity.findFragment(MainFragment.class);
        assertNotNull(MainFragment.getWxApi());
        SleepFragment sleep = main.findChildFragment(SleepFragment.class);
        RecordsFragment records = main.findChildFragment(RecordsFragment.class);
        // The sleep tab is the one shown at first, and the records tab is hidden.
        assertTrue(records.isHidden() && !sleep.isHidden());

        // Index 1 of the bottom bar selects the records page, which hides the sleep page.
        main.mBottomBar.setCurrentItem(1);
        TestSupport.idle();
        assertTrue(sleep.isHidden() && !records.isHidden());

        // The first back press only shows the toast. The second one, checked below, finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPagerOnTheFragmentAdapterShowsItsPagesAndTitles() {
        MainActivity activity = TestSupport.startMain();
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id and a place in the view tree, because the fragment manager adds
        // the page fragments into that container.
        pager.setId(View.generateViewId());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager);
        Fragment first = new Fragment(), second = new Fragment();
        pager.setAdapter(new FragmentAdapter(activity.getSupportFragmentManager(), Arrays.asList(first, second), new String[]{"日", "周"}));
        TestSupport.idle();
        assertTrue(first.isAdded());
        // Titles come from the array by position, so position 1 gives "周".
        assertEquals("周", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void storedTokenLoadsTheProfileAndAnExpiredOneIsDropped() {
        TestSupport.login("13700000002");
        TestSupport.startMain();
        PersonalInfoBean info = ((MyApplication) MyApplication.getContext()).getPersonalInfo();
        // Loading the profile with the stored token saves its id as the "alias" preference.
        assertEquals(info.getId(), SpUtils.get("alias", 0));

        // A token of "expired" makes the profile load fail, and the next start must remove the
        // token.
        SpUtils.put("token", "expired");
        TestSupport.startMain();
        assertFalse(SpUtils.contains("token"));
    }

    @Test
    public void musicServiceStartsInTheForegroundThreeSecondsLater() {
        MainActivity activity = TestSupport.startMain();
        ShadowApplication app = shadowOf(activity.getApplication());
        // The first started service is taken off the queue, so that the next one is the music
        // service.
        app.getNextStartedService(); // StartFragment's AdService
        // After 2900 ms nothing new has started. The extra 100 ms below reaches the 3000 ms mark,
        // where the music service starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(app.peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent music = app.getNextStartedService();
        assertEquals(MusicService.class.getName(), music.getComponent().getClassName());
        // The service is built from the captured intent and started with flags 0 and start id 1.
        MusicService service = Robolectric.buildService(MusicService.class, music).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Starting in the foreground also registers a notification channel with this id.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("20130508"));
    }

    @Test
    public void tipShowsItsTextUntilItsButtonIsTapped() {
        MainActivity activity = TestSupport.startMain();
        // showTip puts the given text in the popup's hint view and shows the popup at once.
        activity.showTip("没有权限");
        assertTrue(activity.tipPopup.isShowing());
        TextView text = activity.tipPopup.getContentView().findViewById(R.id.tv_hint_content);
        assertEquals("没有权限", text.getText().toString());
        activity.tipPopup.getContentView().findViewById(R.id.tv_hint_confirm).performClick();
        assertFalse(activity.tipPopup.isShowing());
    }
}
