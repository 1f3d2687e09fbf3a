/*
 * Tests the records tab of the main page against the local test server: the day, week and month
 * pages it holds, how its tabs and pager select them, and what each does with uploaded nights.
 * Each test first logs in and uploads nights straight through the API, then opens the main page
 * and switches from the sleep tab to the records tab, so the pages load with that data on their
 * first show. Lists and charts are then worked by taps, drags and direct calls, and the looper is
 * advanced so that delayed loads finish. The activity and main fields are set by openRecords and
 * used by later steps of the same test.
 */
package com.torvinor.shuimian.records.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.m.view.SleepMapView;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.my.v.MyFragment;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.sleep.v.SleepFragment;
import com.torvinor.shuimian.sleep.v.SleepResultFragment;
import com.torvinor.shuimian.start.advertisement.p.AdService;
import com.torvinor.shuimian.start.v.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Set by openRecords; null until it is called.
     */
    private MainActivity activity;
    private MainFragment main;

    /** Uploads a night as the sleep page does; returns the record id the server gave it. */
    private static int upload(String token, long start, int score, int seconds) {
        // The stage durations are split from the total: 3600 seconds gives 900 deep, 1800 light
        // and 900 awake-and-dreaming.
        String json = "{\"startTime\":" + start + ",\"endTime\":" + (start + seconds) + ",\"score\":" + score
                + ",\"sleepDuration\":" + seconds + ",\"deepDuration\":" + seconds / 4
                + ",\"lightDuration\":" + seconds / 2 + ",\"wakeDreamDuration\":" + seconds / 4 + "}";
        // Blocks on the server's reply, so the record exists before any page asks for it.
        return ApiClient.getApi().saveRecord(token, RequestBody.create(MediaType.parse("application/json"), json))
                .blockingFirst().getData().getId();
    }

    private static long daysAgo(int days) {
        // Returns epoch seconds; the L suffix makes the product a long, so large day counts do not
        // overflow an int.
        return System.currentTimeMillis() / 1000 - days * 86400L;
    }

    /** The main page with the records tab shown. */
    private RecordsFragment openRecords() {
        activity = TestSupport.startMain();
        AdService.openStartFragment();
        TestSupport.idle();
        main = activity.findFragment(MainFragment.class);
        // Both child pages must already be attached by the main page, or showHideFragment gets a
        // null.
        RecordsFragment records = main.findChildFragment(RecordsFragment.class);
        // Shows the records page and hides the sleep page, as a tap on the tab would.
        main.showHideFragment(records, main.findChildFragment(SleepFragment.class));
        TestSupport.idle();
        return records;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Only positions that are laid out have a view holder; a position off screen gives a null
        // and fails here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsAndSwipesSelectThePageAndColourTheLabels() {
        RecordsFragment records = openRecords();
        // The week label selects pager page 1; day is page 0 and month is page 2.
        records.tv_records_week.performClick();
        TestSupport.idle();
        assertEquals(1, records.vp_records.getCurrentItem());
        int yes = ContextCompat.getColor(activity, R.color.records_yes), no = ContextCompat.getColor(activity, R.color.records_no);
        assertEquals(yes, records.tv_records_week.getCurrentTextColor());
        assertEquals(no, records.tv_records_day.getCurrentTextColor());
        // Moving the pager directly checks that a swipe recolours the labels just as a tab tap
        // does.
        records.vp_records.setCurrentItem(2);
        TestSupport.idle();
        assertEquals(yes, records.tv_records_month.getCurrentTextColor());
        assertEquals(no, records.tv_records_week.getCurrentTextColor());
        assertTrue(records.viewHeight.getLayoutParams().height < 200); // the status bar, not the screen
    }

    @Test
    public void dayListShowsTheNewestNightsAndOpensOneAndLogoutClearsIt() {
        String token = TestSupport.login("13600000001");
        // Four nights on the four days before today; the oldest is meant to fall on the second
        // page of the day list.
        upload(token, daysAgo(4), 50, 3600);
        upload(token, daysAgo(3), 50, 3600);
        upload(token, daysAgo(2), 65, 27000);
        // 3725 seconds is a little over one hour and two minutes.
        int newest = upload(token, daysAgo(1), 90, 3725);
        RecordsDayFragment day = openRecords().findChildFragment(RecordsDayFragment.class);
        // The first page holds three records, so the oldest upload is not yet shown.
        assertEquals(3, day.adapter.getItemCount());
        assertEquals(90, day.scoreView.getScore());
        // The list rows asserted here are at adapter positions 2 and 3, with the newest night at
        // 2.
        assertEquals("90", text(day.dayRecycler, 2, R.id.tv_score));
        assertEquals("共1h3min", text(day.dayRecycler, 2, R.id.tv_sleep_duration));
        // 27000 seconds is exactly 7 hours 30 minutes.
        assertEquals("共7h30min", text(day.dayRecycler, 3, R.id.tv_sleep_duration));
        day.onLoadMore(); // page 2 is appended
        // The next page arrives after a delay, so the looper is advanced two seconds of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, day.dayRecords.size());

        day.dayRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.idle();
        SleepResultFragment result = activity.findFragment(SleepResultFragment.class);
        // The result page is opened with the tapped record's id under the resultId argument.
        assertEquals(newest, result.getArguments().getInt("resultId"));
        result.pop();

        MyFragment my = main.findChildFragment(MyFragment.class);
        // The logout runs from the my page, which must be the one on show.
        main.showHideFragment(my, main.findChildFragment(RecordsFragment.class));
        TestSupport.idle();
        my.logout();
        TestSupport.idle();
        // Logging out empties the day list and resets the score chart to 0.
        assertEquals(0, day.adapter.getItemCount());
        assertEquals(0, day.scoreView.getScore());
    }

    @Test
    public void aFullFirstPageLoadsTheNextWhenTheListIsDraggedToItsEnd() {
        String token = TestSupport.login("13600000006");
        // Uploads four nights, oldest first, so three fit on the first page and one is left for
        // the second.
        for (int i = 4; i >= 1; i--) upload(token, daysAgo(i), 70, 3600);
        RecordsDayFragment day = openRecords().findChildFragment(RecordsDayFragment.class);
        assertEquals(3, day.dayRecords.size());
        // A drag, not a direct call, must trigger the load of the second page.
        drag(day.dayRecycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, day.dayRecords.size());
    }

    /** A finger drag upwards over the view, as a user scrolls towards its end. */
    private static void drag(View view) {
        // The drag starts at 80% of the height, halfway across.
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 6% of the height each, 10 ms apart, end 60% of the height above the start,
        // which is at 20% of the height.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() * 0.06f, 0));
        }
        // The release is at the last move's point, so the fling speed comes only from the moves.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.6f, 0));
        TestSupport.idle();
    }

    @Test
    public void dayListPromptsForLoginOrSaysThereIsNothingYet() {
        RecordsDayFragment day = openRecords().findChildFragment(RecordsDayFragment.class);
        // With no login the day page shows a prompt popup at once.
        assertTrue(day.noLoginPopup.isShowing());
        // Confirming the prompt closes it and opens the login page.
        day.noLoginPopup.getContentView().findViewById(R.id.tv_hint_confirm).performClick();
        TestSupport.idle();
        assertFalse(day.noLoginPopup.isShowing());
        assertNotNull(activity.findFragment(LoginFragment.class));

        TestSupport.login("13600000002");
        // After logging in with no records, a refresh shows the empty popup instead.
        day.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(day.emptyPopup.isShowing());
    }

    @Test
    public void weeklyReportShowsThisWeekAndStepsBack() {
        String token = TestSupport.login("13600000003");
        // A night that began a minute ago falls in this week and on today.
        int id = upload(token, System.currentTimeMillis() / 1000 - 60, 80, 28800);
        RecordsWeekFragment week = openRecords().findChildFragment(RecordsWeekFragment.class);
        Calendar sunday = Calendar.getInstance();
        // Moves the calendar to the Sunday of the current week, where the week label is expected
        // to start.
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        SimpleDateFormat md = new SimpleDateFormat("MM.dd");
        String thisWeek = md.format(sunday.getTime());
        assertTrue(week.tv_records_week.getText().toString().startsWith(thisWeek + " - "));
        // 28800 seconds is 8 hours, shown with one decimal.
        assertEquals("8.0", week.tv_average_sleep_time.getText().toString());
        assertEquals(1, week.smv_records_week.getList().size());

        tapToday(week.smv_records_week);
        assertEquals(id, activity.findFragment(SleepResultFragment.class).getArguments().getInt("resultId"));

        week.iv_last.performClick();
        TestSupport.idle();
        sunday.add(Calendar.DAY_OF_MONTH, -7);
        // One tap on the previous arrow moves the label start back exactly 7 days.
        assertTrue(week.tv_records_week.getText().toString().startsWith(md.format(sunday.getTime()) + " - "));
    }

    @Test
    public void aTapOnTheWeekBeforeItLoadedOpensNothing() {
        RecordsWeekFragment week = openRecords().findChildFragment(RecordsWeekFragment.class);
        // With no login there is no data, so a tap on today's bar must open no result page.
        tapToday(week.smv_records_week);
        assertNull(activity.findFragment(SleepResultFragment.class));
    }

    /** A tap on today's bar: bar i spans 3/18 + 2i/18 of the width, one 18th wide. */
    private static void tapToday(SleepMapView map) {
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday; the bar index d - 1 gives x = (3.5 +
        // 2(d - 1))/18 of the width, the middle of that bar: Wednesday (4) gives 19/36, in the bar
        // from 9/18 to 10/18.
        float x = map.getWidth() * (7 + 4 * (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)) / 36f;
        // Both events have time 0, so the touch counts as a tap, not a long press.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, map.getHeight() / 2f, 0));
        TestSupport.idle();
    }

    @Test
    public void aTapOnADayWithTwoNightsOpensOneResult() {
        String token = TestSupport.login("13600000005");
        // Two nights both begin today, two hours and one minute ago.
        upload(token, System.currentTimeMillis() / 1000 - 7200, 80, 3600);
        upload(token, System.currentTimeMillis() / 1000 - 60, 70, 3600);
        RecordsWeekFragment week = openRecords().findChildFragment(RecordsWeekFragment.class);
        tapToday(week.smv_records_week);
        // Counts result pages in the activity's fragment manager, so a tap that opened one per
        // night would give 2.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SleepResultFragment).count());
    }

    @Test
    public void monthlyReportMarksDaysOpensOneAndStepsMonths() {
        String token = TestSupport.login("13600000004");
        int id = upload(token, System.currentTimeMillis() / 1000 - 60, 50, 28800);
        RecordsMonthFragment month = openRecords().findChildFragment(RecordsMonthFragment.class);
        // The month label uses the year and month, padded with zero.
        String thisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(thisMonth, month.tv_month.getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The only record of the month is dated today.
        assertEquals(today, month.monthly.getMonthlyRecordList().get(0).getDateStr());

        ViewGroup marked = null; // the calendar cell that shows a day image
        // Child 1 of the shown month view is the body, whose rows hold the day cells.
        ViewGroup body = (ViewGroup) ((ViewGroup) month.mrv_records_month.getCurrentView()).getChildAt(1);
        // Six rows of seven cells; cell i sits in row i / 7 and column i % 7, and the last cell
        // with an image is kept.
        for (int i = 0; i < 42; i++) {
            ViewGroup cell = (ViewGroup) ((ViewGroup) body.getChildAt(i / 7)).getChildAt(i % 7);
            if (((ImageView) cell.getChildAt(0)).getDrawable() != null) marked = cell;
        }
        // The cell's text is the day without leading zero: a day part of "05" is compared as "5".
        assertEquals(today.substring(8).replaceFirst("^0", ""), ((TextView) marked.getChildAt(1)).getText().toString());
        // A score of 50 gives this day image.
        assertEquals(R.drawable.record_circular4, shadowOf(((ImageView) marked.getChildAt(0)).getDrawable()).getCreatedFromResId());
        marked.performClick();
        TestSupport.idle();
        assertEquals(id, activity.findFragment(SleepResultFragment.class).getArguments().getInt("resultId"));

        month.iv_next.performClick();
        TestSupport.idle();
        Calendar next = Calendar.getInstance();
        // Setting the first day before adding a month makes the expected label depend only on the
        // month.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(next.getTime()), month.tv_month.getText().toString());
    }
}
