/*
 * Runs the sleep features end to end against the local test server: starting and ending a night
 * with a fake microphone and gravity sensor, alarms, the music page with its timer, natural sounds
 * and downloaded tracks, the result page, and the message centre. Most tests open the sleep tab
 * through openSleep, which also starts the music service that holds the night's state; startNight
 * then starts recording. The recorder runs on a real thread, so waitFor and pump let real time
 * pass and advance the main looper by the same amount. endNight stops the recorder and unregisters
 * the test's fragments from the default EventBus, so nothing carries over to the next test.
 */
package com.torvinor.shuimian.sleep.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.appointment.v.PaymentFragment;
import com.torvinor.shuimian.help.v.CustomerServiceActivity;
import com.torvinor.shuimian.m.model.ApnoeaModel;
import com.torvinor.shuimian.m.model.SleepItemStateModel;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;
import com.torvinor.shuimian.m.model.SleepRecordingModel;
import com.torvinor.shuimian.m.model.TheDataAnalysis;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.m.view.DiyTimeView;
import com.torvinor.shuimian.m.view.ScoreProgressView;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.my.v.OrdersTest;
import com.torvinor.shuimian.my.v.Ui;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.torvinor.shuimian.util.common.tools.StoragePaths;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import cn.addapp.pickers.widget.WheelListView;

/** The sleep jobs, each through the app on the local server. */
@RunWith(RobolectricTestRunner.class)
public class SleepJobsTest {

    /**
     * Set by openSleep and read by endNight, which skips the EventBus cleanup while it is null.
     */
    private MainActivity activity;

    /** Logs in, opens the main page and runs the music service as the host does. */
    private SleepFragment openSleep(String phone) {
        activity = Ui.openMain(phone);
        // The activity alone does not start the service here, so Robolectric creates it before the
        // page needs it.
        Robolectric.setupService(MusicService.class);
        TestSupport.idle();
        return activity.findFragment(MainFragment.class).findChildFragment(SleepFragment.class);
    }

    /** Starts a night from the sleep page, with the microphone hearing a steady 60 dB. */
    private SleepRecordingFragment startNight(String phone) {
        SleepFragment sleep = openSleep(phone);
        // The permission and the sensor must exist before the start tap, since the night uses
        // both.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        // Every read returns a full buffer of the value 1000 after 100 ms, so the recorder's
        // thread is paced like a real microphone instead of spinning.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the read with nothing, so the thread can stop.
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        Ui.click(sleep, R.id.iv_start);
        // The start tap first shows a hint popup; confirming it opens the night page.
        Ui.clickInPopup(R.id.tv_hint_confirm);
        return Ui.top(activity, SleepRecordingFragment.class);
    }

    private SensorManager sensors() {
        return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Runs the main looper while the recorder's thread works, until the condition holds. */
    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds of 100 ms, about ten seconds of real and looper time, before the
        // assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            pump(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pump(long millis) {
        try {
            // The real sleep lets the recorder's and other threads run; the looper is then
            // advanced by the same time so posted work is due.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SettingMusicAndTimeFragment openSettings(String phone) {
        SleepFragment sleep = openSleep(phone);
        // The music page needs storage access before it opens.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(sleep, R.id.iv_sleep_music_lis);
        pump(100);
        return Ui.top(activity, SettingMusicAndTimeFragment.class);
    }

    private static void tap(View view, float x, float y) {
        // Only a down event is sent; the views tested react on it without an up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        TestSupport.idle();
    }

    /** Drags the end-of-night wave from the bottom to the top and lets go. */
    private static void swipeUp(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at the bottom edge, then the move and the up far above the top, so the wave is
            // dragged its whole height.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? view.getHeight() : -10000, 0));
        }
        TestSupport.idle();
    }

    private static void choose(WheelListView wheel, String item) {
        // Clicks the first row equal to the item; if none is, the wheel stays where it was.
        for (int p = 0; p < wheel.getCount(); p++) {
            if (item.equals(wheel.getItemAtPosition(p))) {
                wheel.performItemClick(null, p, p);
                return;
            }
        }
    }

    private static View popupView(int id) {
        // Static, so it reaches the activity through MainActivity.getInstance rather than the
        // field.
        PopupWindow popup = shadowOf(activity().getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private static MainActivity activity() {
        return MainActivity.getInstance();
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // The item is clicked with no row view and with its position as its id.
        list.performItemClick(null, position, position);
        TestSupport.idle();
    }

    /** Saves a record on the server as the app uploads one and opens its result page. */
    private SleepResultFragment openResult(String phone, SleepRecordResultModel record) {
        openSleep(phone);
        // The model is sent as the same JSON body the app uploads, and the server's id is passed
        // to the page as resultId.
        String json = new Gson().toJson(record);
        int id = ApiClient.getApi().saveRecord(MusicService.getInstance().getToken(),
                RequestBody.create(MediaType.parse("application/json"), json)).blockingFirst().getData().getId();
        Bundle args = new Bundle();
        args.putInt("resultId", id);
        Navigator.showSleepResult(args);
        pump(100);
        return Ui.top(activity, SleepResultFragment.class);
    }

    @After
    public void endNight() {
        // A night left running keeps its recorder thread; it is stopped and waited for so the next
        // test starts from IDLE.
        if (RecordManager.getInstance().getState() != RecordHelper.RecordState.IDLE) {
            RecordManager.getInstance().stop();
            waitFor(() -> RecordManager.getInstance().getState() == RecordHelper.RecordState.IDLE);
        }
        // The default EventBus outlives the test, so pages that stayed registered would receive
        // the next test's events.
        if (activity != null) unregister(activity.getSupportFragmentManager().getFragments());
        // Clears the computation scheduler one test swaps for a TestScheduler.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private static void unregister(java.util.List<Fragment> fragments) {
        // Walks the whole fragment tree, child fragment managers included.
        for (Fragment f : fragments) {
            if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
            unregister(f.getChildFragmentManager().getFragments());
        }
    }

    @Test
    public void unreadCustomerServiceMessageShowsTheBadge() {
        TestSupport.login("13700000801");
        // The agent's message must exist before the page opens, so the first load sees it unread.
        TestSupport.server().agentSendMessage("13700000801", "您好", 1);
        SleepFragment sleep = openSleep("13700000801");
        assertEquals(View.VISIBLE, Ui.view(sleep, R.id.view_message).getVisibility());
        // The chat reads the agent's replies; back on the sleep tab the badge is gone.
        ApiClient.getApi().getUnreadMessages(MusicService.getInstance().getToken()).blockingFirst();
        // The page refreshes its badge when shown again, so this stands in for a return to the
        // tab.
        sleep.onSupportVisible();
        TestSupport.idle();
        assertEquals(View.GONE, Ui.view(sleep, R.id.view_message).getVisibility());
    }

    @Test
    public void startingANightRecordsWithTheClockAndTheGravitySensor() {
        SleepRecordingFragment night = startNight("13700000802");
        // Compared with the current minute, so a minute change between the start and this line
        // fails the test.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), Ui.text(night, R.id.tv_time));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(RecordHelper.RecordState.RECORDING, RecordManager.getInstance().getState());
        Sensor gravity = sensors().getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Two gravity readings half a unit apart on x count as a movement.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0.5f, 0f, 9.8f}).build());
        assertEquals(5000, MusicService.getInstance().getMovementCount());
    }

    /** The current "HH:mm", taken with at least 20 seconds of the minute left, so an alarm set to it rings within the test. */
    private static String thisMinute() {
        // While 40 or more seconds of the minute have passed, waits half a second at a time, so at
        // least 20 seconds are left for the alarm to ring.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 40) {
            pump(500);
        }
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /** Sets the alarm to "HH:mm" through the night page's clock popup. */
    private static void setAlarm(SleepRecordingFragment night, String time) {
        Ui.click(night, R.id.tv_clock_time);
        // The time is "HH:mm", so "07:45" gives hour "07" and minute "45".
        choose((WheelListView) popupView(R.id.wlv_hour), time.substring(0, 2));
        choose((WheelListView) popupView(R.id.wlv_minute), time.substring(3));
        Ui.clickInPopup(R.id.tv_confirm);
    }

    @Test
    public void alarmSetOnTheNightPageRingsAndCloses() {
        // Any sound the player loads lasts one second and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SleepRecordingFragment night = startNight("13700000803");
        String now = thisMinute();
        setAlarm(night, now);
        assertEquals("闹钟时间 " + now, Ui.text(night, R.id.tv_clock_time));
        // The alarm is saved under this key as "HH:mm".
        assertEquals(now, SpUtils.get(" alarmClock", ""));
        // The alarm rings on the recorder's schedule, so real time must pass.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alarm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您设置的闹钟已到时间", shadowOf(alarm).getMessage().toString());
        Ui.click(alarm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(alarm.isShowing());
    }

    @Test
    public void aLaterAlarmRingsAgainButNotTwiceInItsMinute() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SleepRecordingFragment night = startNight("13700000812");
        String now = thisMinute();
        setAlarm(night, now);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        Ui.click(first.getButton(AlertDialog.BUTTON_POSITIVE));
        pump(500);
        // Half a second after the first alarm was closed, no new dialog has replaced it in the
        // same minute.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // The next night's alarm: another time is set, and later the clock reaches it.
        setAlarm(night, new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 120_000)));
        pump(500);
        setAlarm(night, now);
        // Waits for a dialog other than the first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
    }

    @Test
    public void leavingTheMusicPageWithNothingChosenPlaysNothing() {
        SleepRecordingFragment night = startNight("13700000816");
        Ui.click(night, R.id.iv_sleep_music_lis);
        pump(100);
        Ui.click(Ui.top(activity, SettingMusicAndTimeFragment.class).getView().findViewById(R.id.iv_back));
        // Going back without choosing a sound starts nothing and selects nothing.
        assertFalse(MusicService.getInstance().isPlaying());
        assertEquals(0, MusicService.getInstance().getSelectedIndexes().size());
    }

    @Test
    public void playbackControlsOnTheNightPage() {
        SleepRecordingFragment night = startNight("13700000804");
        Ui.click(night, R.id.iv_right_button);
        // While natural sounds are the mode, the next-track button only shows a toast.
        assertEquals("自然音模式下无法切换", ShadowToast.getTextOfLatestToast());
        Ui.click(night, R.id.iv_pause);
        // With nothing chosen, play selects one sound and shows its name.
        assertTrue(MusicService.getInstance().isPlaying());
        assertEquals(1, MusicService.getInstance().getSelectedIndexes().size());
        assertFalse(Ui.text(night, R.id.tv_music_name).trim().isEmpty());
        Ui.click(night, R.id.iv_pause);
        assertFalse(MusicService.getInstance().isPlaying());
    }

    @Test
    public void endingANightUploadsItAndOpensItsResult() {
        SleepRecordingFragment night = startNight("13700000805");
        // Lets the recorder run before the start time is moved back.
        pump(1500);
        // The night began eleven minutes ago.
        MusicService.getInstance().setStartTime(System.currentTimeMillis() / 1000 - 660);
        pump(1500);
        swipeUp(Ui.view(night, R.id.uv_end_sleep));
        // The wave's swipe asks to confirm the end of the night.
        assertEquals("您 是 要 结 束 睡 眠 监 测 吗？", ((TextView) popupView(R.id.tv_hint_content)).getText().toString());
        Ui.clickInPopup(R.id.tv_hint_confirm);
        waitFor(() -> activity.getTopFragment() instanceof SleepResultFragment);
        SleepResultFragment result = (SleepResultFragment) activity.getTopFragment();
        pump(100);
        SleepRecordResultModel saved = ApiClient.getApi().getRecord(MusicService.getInstance().getToken(), result.resultId)
                .blockingFirst().getData();
        assertTrue(saved.getSleepDuration() >= 660);
        // The asleep time stored is the start time plus the time taken to fall asleep.
        assertEquals(saved.getStartTime() + saved.getAsleepDuration(), saved.getAsleepTime());
        assertTrue(saved.getScore() > 0);
        // The result page shows the snore count the server stored.
        assertEquals(String.valueOf(saved.getSnoreTimes()), Ui.text(result, R.id.tv_snore_number));
        // The night's recording files are removed once the result is saved.
        assertEquals(0, new File(StoragePaths.getAudiobooksPath()).list().length);
    }

    @Test
    public void endingANightUnderTenMinutesKeepsNothing() {
        SleepRecordingFragment night = startNight("13700000806");
        // About a second of recording is under ten minutes, so the night is dropped.
        pump(1200);
        swipeUp(Ui.view(night, R.id.uv_end_sleep));
        assertEquals("睡眠时间未满10分钟\n无法生成睡眠质量监测数据", ((TextView) popupView(R.id.tv_hint_content)).getText().toString());
        Ui.clickInPopup(R.id.tv_hint_confirm);
        // The page goes back to the main page, not to a result.
        waitFor(() -> activity.getTopFragment() instanceof MainFragment);
        assertEquals(0, new File(StoragePaths.getAudiobooksPath()).list().length);
    }

    @Test
    public void naturalSoundsKeepTheLastThreeAndTheTimerStopsThem() {
        SettingMusicAndTimeFragment settings = openSettings("13700000807");
        AdapterView<?> grid = (AdapterView<?>) Ui.view(MusicSetting1Fragment.instance, R.id.gv_music);
        // Taps four sounds in a row; the limit is three.
        for (int p = 0; p < 4; p++) {
            tapItem(grid, p);
        }
        // The first sound is dropped, leaving indexes 1 to 3, and a toast says so.
        assertEquals(Arrays.asList(1, 2, 3), MusicService.getInstance().getSelectedIndexes());
        assertEquals("最多3个组合哦,超过3个第一个声音将会关闭", ShadowToast.getTextOfLatestToast());
        // The hint is shown once, and a flag records that it was.
        assertEquals(true, SpUtils.get("naturalMusicHint", false));
        DiyTimeView dial = settings.timeSetting;
        // The dial starts at 1200 seconds.
        assertEquals(1200, dial.getTotalSeconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        // After 600 seconds of looper time at least 600 are left.
        assertTrue(dial.getTime() >= 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        // Another 601 seconds makes 1201, past 1200, so the dial stops at 0 and the service is
        // asked to stop.
        assertEquals(0, dial.getTime());
        assertTrue(MusicService.getInstance().isStopRequested());
    }

    @Test
    public void theServiceTimerCountsOneSecondASecondHoweverManySoundsPlay() {
        // The page's wave redraws on a real-time interval, and a redraw between two ticks would move the clock on.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new io.reactivex.schedulers.TestScheduler());
        openSettings("13700000813");
        AdapterView<?> grid = (AdapterView<?>) Ui.view(MusicSetting1Fragment.instance, R.id.gv_music);
        for (int p = 0; p < 3; p++) {
            tapItem(grid, p);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        // Three sounds playing together still count 600 seconds in 600 seconds of looper time.
        assertEquals(600, MusicService.getInstance().getElapsedSeconds());
        assertTrue(MusicService.getInstance().isPlaying());
    }

    @Test
    public void serverMusicIsDownloadedOnTapIntoTheMusicFolder() {
        openSettings("13700000808");
        AdapterView<?> list = (AdapterView<?>) Ui.view(MusicSetting2Fragment.instance, R.id.lv_music);
        // The server lists four tracks.
        assertEquals(4, list.getAdapter().getCount());
        tapItem(list, 0);
        // A tap downloads the track into the music folder under its own name.
        assertTrue(new File(StoragePaths.getMusicPath(), "雨声.wav").isFile());
        tapItem(list, 1);
        // A second tap at once is refused with a toast.
        assertEquals("点击太快了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicTimerRunsOnTheDialAndInTheServiceWhileHidden() {
        SleepRecordingFragment night = startNight("13700000809");
        Ui.click(night, R.id.iv_sleep_music_lis);
        pump(100);
        SettingMusicAndTimeFragment settings = Ui.top(activity, SettingMusicAndTimeFragment.class);
        DiyTimeView dial = settings.timeSetting;
        // A tap at the dial's bottom-right corner opens the time picker.
        tap(dial, dial.getWidth() - 1, dial.getHeight() - 1);
        choose((WheelListView) popupView(R.id.wlv_time), "30");
        Ui.clickInPopup(R.id.tv_confirm);
        // 30 minutes is 1800 seconds.
        assertEquals(1800, dial.getTotalSeconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(dial.getTime() >= 10);

        // The play button sits on the arc where the time has reached.
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        // The angle starts at 270 degrees, the top of the circle in screen coordinates, and turns
        // 360 degrees over 1800 seconds; 10 seconds gives 272 degrees.
        double angle = Math.toRadians(dial.getTime() * 360.0 / 1800 + 270);
        // The arc's radius: a width of 450 gives (450 - 50) / 2 - 2 = 198.
        float radius = (dial.getWidth() - 50) / 2f - 2;
        tap(dial, (float) (dial.getWidth() / 2 + radius * Math.cos(angle)), (float) (dial.getHeight() / 2 + radius * Math.sin(angle)));
        assertTrue(MusicService.getInstance().isPlaying());
        // A second tap on the same spot pauses the music again.
        tap(dial, (float) (dial.getWidth() / 2 + radius * Math.cos(angle)), (float) (dial.getHeight() / 2 + radius * Math.sin(angle)));
        assertFalse(MusicService.getInstance().isPlaying());

        Ui.click(settings.getView().findViewById(R.id.iv_back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After leaving the page the service holds the chosen 1800 seconds and keeps counting, 10
        // plus 5 seconds at least.
        assertEquals(1800, MusicService.getInstance().getMaxDuration());
        assertTrue(MusicService.getInstance().getElapsedSeconds() >= 15);
        Ui.click(night, R.id.iv_sleep_music_lis);
        pump(100);
        settings = Ui.top(activity, SettingMusicAndTimeFragment.class);
        // Reopening the page shows the service's length and time, not a fresh dial.
        assertEquals(1800, settings.timeSetting.getTotalSeconds());
        assertTrue(settings.timeSetting.getTime() >= 15);
    }

    /** Puts these (empty) files in the music folder, as downloads or the user's own music. */
    private static void musicFiles(String... names) throws java.io.IOException {
        // The folder may not exist yet, so it is made before the files.
        new File(StoragePaths.getMusicPath()).mkdirs();
        for (String name : names) {
            new File(StoragePaths.getMusicPath(), name).createNewFile();
        }
    }

    /** Plays this row of the music list from the night page, then goes back to the night page. */
    private void playFromTheList(SleepRecordingFragment night, int row) {
        Ui.click(night, R.id.iv_sleep_music_lis);
        pump(100);
        // Reads the music page that the night page's button opened.
        SettingMusicAndTimeFragment settings = Ui.top(activity, SettingMusicAndTimeFragment.class);
        // While music plays, the pages redraw frame after frame, each moving the clock on.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The row is played from the music list before going back.
        tapItem((AdapterView<?>) Ui.view(MusicSetting2Fragment.instance, R.id.lv_music), row);
        Ui.click(settings.getView().findViewById(R.id.iv_back));
        pump(500);
        // Checks that the back tap returned to the night page.
        Ui.top(activity, SleepRecordingFragment.class);
    }

    @Test
    public void nextAndPreviousGoRoundTheListsTracksWhateverElseTheMusicFolderHolds() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        musicFiles("雨声.wav", "海浪.wav", "摇篮曲.wav");
        SleepRecordingFragment night = startNight("13700000851");
        // Row 1 is played, so next and previous are checked from its place in the list.
        playFromTheList(night, 1);
        Ui.click(night, R.id.iv_right_button);
        // Next goes from the playing track to the one asserted here, and previous then goes back.
        assertEquals("雨声.wav", Ui.text(night, R.id.tv_music_name));
        pump(100);
        Ui.click(night, R.id.iv_left_button);
        assertEquals("海浪.wav", Ui.text(night, R.id.tv_music_name));
    }

    @Test
    public void aFinishedTrackIsFollowedByTheListsNextAndOneTapPausesIt() throws Exception {
        // Each track lasts one second, so each second of looper time finishes one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        musicFiles("雨声.wav", "海浪.wav", "森林.wav", "钢琴.wav", "摇篮曲.wav");
        SleepRecordingFragment night = startNight("13700000852");
        playFromTheList(night, 0);
        // After the last track the first plays again.
        for (String next : new String[]{"海浪.wav", "森林.wav", "钢琴.wav", "雨声.wav"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(next, Ui.text(night, R.id.tv_music_name));
        }
        Ui.click(night, R.id.iv_pause);
        assertFalse(MusicService.getInstance().isPlaying());
    }

    @Test
    public void sleepTalkIsCutFromTheNightsOwnRecordingBeforeItIsDeleted() throws Exception {
        SleepRecordingFragment night = startNight("13700000853");
        pump(1500);
        // The samples of ten quiet minutes with sleep talk (48 dB) at 100-110 s, in place of the
        // ten minutes of recording that give them.
        java.lang.reflect.Field field = MusicService.class.getDeclaredField("sleepRecords");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.List<SleepRecordingModel> samples = (java.util.List<SleepRecordingModel>) field.get(MusicService.getInstance());
        samples.clear();
        // Samples for seconds 0 to 699: 48 dB from 100 to 110, eleven seconds, and 30 dB
        // otherwise.
        for (int s = 0; s < 700; s++) {
            SleepRecordingModel sample = new SleepRecordingModel();
            sample.setSecond(s);
            sample.setDb(s >= 100 && s <= 110 ? 48 : 30);
            samples.add(sample);
        }
        // The start time is moved back 700 seconds so it matches the samples.
        MusicService.getInstance().setStartTime(System.currentTimeMillis() / 1000 - 700);
        // The clips are cut on an io thread: that work waits here until the night has ended.
        io.reactivex.schedulers.TestScheduler later = new io.reactivex.schedulers.TestScheduler();
        // Work put on the io scheduler waits until later.triggerActions is called.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> later);
        swipeUp(Ui.view(night, R.id.uv_end_sleep));
        Ui.clickInPopup(R.id.tv_hint_confirm);
        // The recorder stops before the clips are cut.
        waitFor(() -> RecordManager.getInstance().getState() == RecordHelper.RecordState.IDLE);
        // The json is gone; the recording waits for its clips, and goes once they are cut.
        String[] left = new File(StoragePaths.getAudiobooksPath()).list();
        // Only the recording itself is left while its clips wait.
        assertEquals(1, left.length);
        // Runs the held clip work, after which the recording is deleted.
        later.triggerActions();
        TestSupport.server();
        waitFor(() -> activity.getTopFragment() instanceof SleepResultFragment);
        assertEquals(0, new File(StoragePaths.getAudiobooksPath()).list().length);
        // Each night's clips are named after its own recording.
        String recording = left[0].substring(0, left[0].lastIndexOf('.'));
        assertEquals(StoragePaths.getAudiobooksPath() + recording + "梦话截取0",
                TheDataAnalysis.getSleepRecordResultModel().getSomniloquyList().get(0).getRecordingPath());
    }

    private static SleepRecordResultModel night(String bedtimeState) {
        Calendar start = Calendar.getInstance();
        // Only the hour and minute are set, so the start is 22:30 today with the current seconds.
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 30);
        SleepRecordResultModel r = new SleepRecordResultModel();
        r.setStartTime(start.getTimeInMillis() / 1000);
        // The night lasts 27000 seconds, 7 hours 30 minutes.
        r.setEndTime(r.getStartTime() + 27000);
        // Falling asleep took 900 seconds.
        r.setAsleepDuration(900);
        r.setSleepDuration(27000);
        r.setDeepDuration(9000);
        r.setLightDuration(12000);
        r.setWakeDreamDuration(600);
        r.setScore(85);
        r.setRemark("睡得不错");
        r.setDreamState(2);
        r.setBedtimeState(bedtimeState);
        java.util.List<SleepItemStateModel> talk = new java.util.ArrayList<>();
        // Three sleep-talk stages of five seconds, at one, two and three hours into the night.
        for (int i = 0; i < 3; i++) {
            SleepItemStateModel t = new SleepItemStateModel();
            t.setSleepState(3);
            t.setSleepStageStart(3600 * (i + 1));
            t.setSleepStageEnd(3600 * (i + 1) + 5);
            talk.add(t);
        }
        r.setSomniloquyList(talk);
        ApnoeaModel apnoea = new ApnoeaModel();
        // One apnoea of 20 seconds, two hours into the night.
        apnoea.setApnoeaStart(7200);
        apnoea.setApnoeaEnd(7220);
        r.setApnoeaList(java.util.Collections.singletonList(apnoea));
        return r;
    }

    @Test
    public void resultPageShowsTheRecord() {
        // The bedtime state "1,3" is checked below as selected positions 0 and 2.
        SleepResultFragment result = openResult("13700000810", night("1,3"));
        assertEquals(85, ((ScoreProgressView) Ui.view(result, R.id.iv_grade)).getScore());
        assertEquals("22:30", Ui.text(result, R.id.tv_go_to_sleep));
        assertEquals("正常", Ui.text(result, R.id.tv_go_to_sleep_state));
        assertEquals("16分钟", Ui.text(result, R.id.tv_go_to_sleep_time));
        // 27000 seconds is 7 hours 30 minutes; 9000 seconds of deep sleep is 2.5 hours.
        assertEquals("7时30分", Ui.text(result, R.id.tv_sleep_time));
        assertEquals("2.5小时", Ui.text(result, R.id.tv_statistics_deep_sleep_time));
        AdapterView<?> talk = (AdapterView<?>) Ui.view(result, R.id.mlv_sleeptalk_monitor);
        // The sleep-talk list first shows two of three rows; the expand tap shows all three.
        assertEquals(2, talk.getAdapter().getCount());
        Ui.click(result, R.id.view_zk);
        assertEquals(3, talk.getAdapter().getCount());
        assertEquals("收缩", Ui.text(result, R.id.tv_zk));
        assertEquals(1, ((AdapterView<?>) Ui.view(result, R.id.msgv_sleep_state_remarks)).getAdapter().getCount());
        assertEquals(View.GONE, Ui.view(result, R.id.view_sleep_state_remarks_no).getVisibility());
        assertEquals("睡得不错", Ui.text(result, R.id.et_dreamland_state_remarks));
        assertEquals(Arrays.asList(0, 2), result.beforeSleepAdapter.getSelectedItems());
        // Dream state 2 is checked as selected position 1.
        assertEquals(1, result.dreamlandAdapter.getSelectedPosition());
    }

    @Test
    public void aRemarkTypedOnANightWithoutOneIsSavedAndNothingIsSentWhenNothingChanged() {
        SleepRecordResultModel record = night(null);
        record.setRemark(null);
        SleepResultFragment result = openResult("13700000814", record);
        // Clears earlier toasts so a missing save toast shows as null.
        ShadowToast.reset();
        Ui.click(result, R.id.iv_back);
        // Going back with nothing changed returns to the main page and sends nothing.
        Ui.top(activity, MainFragment.class);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Reopens the same record with the same arguments.
        Navigator.showSleepResult(result.getArguments());
        pump(100);
        result = Ui.top(activity, SleepResultFragment.class);
        ((TextView) Ui.view(result, R.id.et_dreamland_state_remarks)).setText("做了个梦");
        Ui.click(result, R.id.iv_back);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The typed remark is saved on the way back and read from the server.
        assertEquals("做了个梦", ApiClient.getApi().getRecord(MusicService.getInstance().getToken(), result.resultId)
                .blockingFirst().getData().getRemark());
    }

    @Test
    public void changedTagsAreSavedOnTheWayBack() {
        SleepResultFragment result = openResult("13700000811", night(null));
        // With no bedtime state yet, tapping item 1 saves it as "2".
        tapItem((AdapterView<?>) Ui.view(result, R.id.msgv_before_sleep_state), 1);
        Ui.click(result, R.id.iv_back);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Ui.top(activity, MainFragment.class);
        assertEquals("2", ApiClient.getApi().getRecord(MusicService.getInstance().getToken(), result.resultId)
                .blockingFirst().getData().getBedtimeState());
    }

    /** The message row whose title is this. */
    private static View row(ViewGroup list, String title) {
        View row = find(list, title);
        // Fails the test at once if no laid-out row has this title.
        if (row == null) throw new AssertionError("no row " + title);
        return row;
    }

    private static View find(ViewGroup list, String title) {
        // Measures and lays out the list at 480 by 800, so it creates the views of the rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_message_title);
            // Only rows laid out within that area are searched; null means none has this title.
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void messageCenterEmptiesWhenTheServerHasNothingLeftToShow() {
        TestSupport.login("13700000817");
        TestSupport.server().agentSendMessage("13700000817", "您好", 1);
        SleepFragment sleep = openSleep("13700000817");
        Ui.click(sleep, R.id.iv_sleep_message);
        MessageFragment messages = Ui.top(activity, MessageFragment.class);
        ViewGroup list = (ViewGroup) Ui.view(messages, R.id.rv_message);
        // The customer-service row, long-pressed away, shows again only while a reply is unread.
        row(list, "客服消息").performLongClick();
        TestSupport.server().agentSendMessage("13700000817", "在吗", 1);
        // A new unread reply brings the row back when the page resumes.
        messages.onResume();
        TestSupport.idle();
        row(list, "客服消息");
        // Reading the replies marks them read, so the next resume hides the row.
        ApiClient.getApi().getUnreadMessages(MusicService.getInstance().getToken()).blockingFirst();
        messages.onResume();
        TestSupport.idle();
        assertEquals(null, find(list, "客服消息"));
        // With nothing left, the empty hint shows.
        assertEquals(View.VISIBLE, Ui.view(messages, R.id.ll_hint).getVisibility());
    }

    @Test
    public void messageCenterOpensAndDeletesMessages() {
        TestSupport.login("13800000000");
        TestSupport.server().agentSendMessage("13800000000", "您好", 1);
        // The booked order's fee creates a payment notice in the list.
        OrdersTest.book("SO202401010001");
        TestSupport.server().askFee("SO202401010001", 99f);
        SleepFragment sleep = openSleep("13800000000");
        Ui.click(sleep, R.id.iv_sleep_message);
        MessageFragment messages = Ui.top(activity, MessageFragment.class);
        ViewGroup list = (ViewGroup) Ui.view(messages, R.id.rv_message);

        Ui.click(row(list, "客服消息"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started first, so the started intents are skipped until the
        // chat's.
        while (!started.getComponent().getClassName().equals(CustomerServiceActivity.class.getName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        Ui.click(row(list, "支付告知单"));
        Ui.top(activity, PaymentFragment.class);
        activity.onBackPressed();
        TestSupport.idle();

        row(list, "支付告知单").performLongClick();
        TestSupport.idle();
        // The first entry of the long-press popup deletes the notice.
        Ui.click(((ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        row(list, "客服消息").performLongClick();
        TestSupport.idle();
        // Long-pressing the customer-service row saves flag 1.
        assertEquals(1, SpUtils.get("flag", 0));
    }

    // The night page's screen receiver, the result page's failures, the music page on return.

    @Test
    public void anEndedNightNoLongerListensToTheScreenOrTheGravitySensor() {
        SleepRecordingFragment night = startNight("13700000818");
        pump(1200);
        swipeUp(Ui.view(night, R.id.uv_end_sleep));
        Ui.clickInPopup(R.id.tv_hint_confirm);
        // A night under ten minutes returns to the main page.
        waitFor(() -> activity.getTopFragment() instanceof MainFragment);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        // After the night no sensor listener and no screen receiver is left.
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void aRecordTheServerRefusesIsToldAndTheResultPageCloses() {
        openSleep("13700000819");
        Bundle args = new Bundle();
        // An id the server has no record for.
        args.putInt("resultId", 999999);
        Navigator.showSleepResult(args);
        pump(100);
        // The refusal is shown as a toast and the result page closes.
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
        Ui.top(activity, MainFragment.class);
    }

    @Test
    public void backOnAResultThatCouldNotLoadReturnsToTheMainPage() {
        openSleep("13700000820");
        // Nothing answers at surefire's setting, so the record cannot load.
        System.setProperty("shuimian.server", "http://127.0.0.1:9");
        Bundle args = new Bundle();
        args.putInt("resultId", 1);
        Navigator.showSleepResult(args);
        // The record cannot load, yet the result page stays open.
        pump(100);
        SleepResultFragment result = Ui.top(activity, SleepResultFragment.class);
        TestSupport.server();
        Ui.click(result, R.id.iv_back);
        // Back still returns to the main page.
        Ui.top(activity, MainFragment.class);
    }

    @Test
    public void afterTheAppComesBackTheMusicPageAnimatesAndFollowsPlayback() {
        SettingMusicAndTimeFragment settings = openSettings("13700000821");
        // The user leaves the app and comes back to the same page.
        ActivityController<?> host = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // Pause, stop, restart and resume, as leaving and returning to the app does.
        host.pause().stop().restart().resume();
        TestSupport.idle();
        View wave = Ui.view(settings, R.id.iv_activity_setting_music_time_bg);
        Drawable frame = wave.getBackground();
        pump(300);
        // The wave's background changes frame within 300 ms, so the animation runs again.
        assertNotSame(frame, wave.getBackground());
        tapItem((AdapterView<?>) Ui.view(MusicSetting1Fragment.instance, R.id.gv_music), 0);
        assertTrue(MusicService.getInstance().isPlaying());
        // A sound played from the grid runs while the dial stays paused.
        assertTrue(settings.timeSetting.isPaused());
    }
}
