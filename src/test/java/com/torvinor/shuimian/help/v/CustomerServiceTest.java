/*
 * Exercises the customer-service chat and its video recorder against the local server. open()
 * signs a phone in through the help tab, has the agent send any given messages first, then builds
 * the chat from the intent the tab started; each test uses its own phone so conversations do not
 * mix. A send counts as done when the message in cs.chatMessages gets a non-zero id and onServer()
 * reads the same content back. Failures come from storing an expired token, and uploads are
 * awaited with waitFor.
 */
package com.torvinor.shuimian.help.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.help.map.MapActivity;
import com.torvinor.shuimian.help.map.MapLocationActivity;
import com.torvinor.shuimian.m.model.ChatMessageModel;
import com.torvinor.shuimian.my.v.Ui;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import cc.shinichi.library.view.ImagePreviewActivity;
import io.reactivex.plugins.RxJavaPlugins;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Initialised for each test instance, so the server runs and the property is set before open()
     * or any API call.
     */
    private final LocalServer server = TestSupport.server();
    private String phone;

    /** Logs the phone in, taps 咨询 on the help tab and opens the chat it starts. */
    private CustomerServiceActivity open(String phone, String... agentMessages) {
        this.phone = phone;
        HelpsFragment helps = HelpsTest.openHelps(phone);
        for (String m : agentMessages) {
            // Each agent message gets its type from its text: ending in .png gives 1, two numbers
            // and a comma before the rest gives 4, and anything else gives 0; for example
            // 120.149,30.259,anything is type 4.
            server.agentSendMessage(phone, m, m.endsWith(".png") ? 1 : m.matches("[0-9.]+,[0-9.]+,.*") ? 4 : 0);
        }
        Ui.click(helps, R.id.view_counseling_to_help);
        // Robolectric only records the start, so the chat activity is built here from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        TestSupport.idle();
        return cs;
    }

    private static ChatMessageModel last(CustomerServiceActivity cs) {
        return cs.chatMessages.get(cs.chatMessages.size() - 1);
    }

    /**
     * Idles first so the adapter has bound the latest change, then finds the row by the message's
     * current index.
     */
    private static View row(CustomerServiceActivity cs, ChatMessageModel message) {
        TestSupport.idle();
        return HelpsTest.row(cs.rvChat, cs.chatMessages.indexOf(message));
    }

    /** The server's last message of this conversation. */
    private static ChatMessageModel onServer() {
        // Reads page 0 of the history with the stored token and returns its last entry; an empty
        // list throws.
        List<ChatMessageModel> list = ApiClient.getApi().getChatHistory((String) SpUtils.get("token", ""), 0)
                .blockingFirst().getData().getList();
        return list.get(list.size() - 1);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each round so
     * results handed over from other threads get handled, then fails if the condition still does
     * not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Long-presses the view and taps the entry of the menu it shows. */
    private static void menu(View view, String entry) {
        view.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout items = (LinearLayout) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().equals(entry)) {
                Ui.click(items.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /**
     * Writes the text into a file of that name in the cache directory, replacing any earlier one,
     * so picker results can point at a real file.
     */
    private static File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
        return file;
    }

    @Test
    public void timeLabelsShowAMessageOfAnEarlierDayAsItsDate() {
        TimeZone saved = TimeZone.getDefault();
        // The zone is pinned so the day boundary is the same wherever the test runs, and it is put
        // back in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long now = 1709586000L; // 2024-03-05 05:00 in Shanghai
            // Six hours earlier falls on the day before and shows as month and day; half an hour
            // earlier is the same day and shows as a time.
            assertEquals("03月04日", DateUtils.formatRelativeTime(now - 6 * 3600, now));
            assertEquals("04:30", DateUtils.formatRelativeTime(now - 1800, now));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void chatOpensWithTheNewestHistoryAndEmojisAndPullingDownLoadsOlderPages() {
        // Eleven agent messages: the oldest text, nine more and a picture. Opening shows 10, so
        // the oldest is left for the pull-down.
        List<String> messages = new ArrayList<>();
        messages.add("最早的一条");
        for (int i = 0; i < 9; i++) messages.add("消息" + i);
        messages.add(server.url() + "/media/cover2.png");
        CustomerServiceActivity cs = open("13700000201", messages.toArray(new String[0]));
        assertEquals(10, cs.chatAdapter.getItemCount());
        assertEquals(8, cs.gvExpression.getAdapter().getCount());
        // The one picture on the loaded page is collected for preview.
        assertEquals(1, cs.imageMessages.size());

        cs.onRefresh();
        // idleFor also runs work posted with a delay of up to one second, which a plain idle would
        // leave.
        shadowOf(cs.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(11, cs.chatAdapter.getItemCount());
        assertEquals("最早的一条", cs.chatMessages.get(0).getContent());
        // the picture of the newer page stays in the preview list
        assertEquals(1, cs.imageMessages.size());
    }

    @Test
    public void textAndEmojiAreSentAndAFailedSendIsResentFromItsErrorMark() {
        CustomerServiceActivity cs = open("13700000202");
        // Surrounding spaces are trimmed before sending, and the send button shows once there is
        // text.
        cs.etImport.setText("  你好 ");
        assertEquals(View.VISIBLE, cs.tvConfirm.getVisibility());
        Ui.click(cs.tvConfirm);
        // A non-zero id marks a message the server accepted.
        assertNotEquals(0, last(cs).getId());
        assertEquals("你好", onServer().getContent());
        // Whitespace-only input sends nothing, so the list still holds only the first message.
        cs.etImport.setText("   ");
        Ui.click(cs.tvConfirm);
        assertEquals(1, cs.chatMessages.size());

        // Position 1 of the emoji grid goes out as a type 6 message whose content is that emoji's
        // URL.
        cs.gvExpression.performItemClick(null, 1, 1);
        TestSupport.idle();
        assertEquals(6, onServer().getType());
        assertEquals(cs.expressions.get(1).getUrl(), onServer().getContent());

        String token = (String) SpUtils.get("token", "");
        // An expired token makes the send fail: the message keeps isSucceed 1 and its row shows
        // the error mark. Tapping the mark after the real token is back sends the message again,
        // and it gets an id.
        SpUtils.put("token", "expired");
        cs.etImport.setText("再发一次");
        Ui.click(cs.tvConfirm);
        ChatMessageModel failed = last(cs);
        assertEquals(1, failed.getIsSucceed());
        View error = row(cs, failed).findViewById(R.id.iv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        SpUtils.put("token", token);
        Ui.click(error);
        assertNotEquals(0, last(cs).getId());
        assertEquals("再发一次", onServer().getContent());
    }

    @Test
    public void filesVideosPlacesAndVoiceAreUploadedAndSent() throws Exception {
        CustomerServiceActivity cs = open("13700000203");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Entry 3 of the add grid opens the file picker, whose result lists the chosen files under
        // paths.
        cs.gvChatAdd.performItemClick(null, 3, 3);
        TestSupport.idle();
        ShadowActivity.IntentForResult picker = shadowOf(cs).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(file("report.pdf", "%PDF-1.4").getPath()));
        shadowOf(cs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        waitFor(() -> last(cs).getId() != 0);
        String content = onServer().getContent();
        // The content is the stored file's URL, a comma and the original name; the part after the
        // last slash is fetched from the local server to prove the bytes arrived.
        assertTrue(content, content.matches("https://files\\.example/file\\d+\\.pdf,report\\.pdf"));
        String key = content.substring(content.lastIndexOf('/') + 1, content.indexOf(','));
        try (InputStream in = new URL(server.url() + "/" + key).openStream()) {
            assertEquals("%PDF-1.4", new String(in.readAllBytes()));
        }

        while (shadowOf(cs).getNextStartedActivityForResult() != null) ;
        // Entry 0, the album, sends a picked picture as type 1.
        cs.gvChatAdd.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult album = shadowOf(cs).getNextStartedActivityForResult();
        shadowOf(cs).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("photo.jpg", "jpg"))));
        waitFor(() -> last(cs).getId() != 0);
        assertEquals(1, onServer().getType());

        cs.gvChatAdd.performItemClick(null, 2, 2);
        // The recorder may start after the click returns, so the wait ends on either a started
        // activity or a toast; the next lines then require the recorder.
        waitFor(() -> shadowOf(cs).peekNextStartedActivityForResult() != null || ShadowToast.getTextOfLatestToast() != null);
        ShadowActivity.IntentForResult recorder = shadowOf(cs).getNextStartedActivityForResult();
        assertEquals(VideoRecordingActivity.class.getName(), recorder.intent.getComponent().getClassName());
        Intent video = new Intent().putExtra("path", file("clip.mp4", "mp4").getPath());
        shadowOf(cs).receiveResult(recorder.intent, Activity.RESULT_OK, video);
        waitFor(() -> last(cs).getId() != 0);
        assertEquals(2, onServer().getType());

        // Entry 4 opens the map picker, and the chosen place goes out as longitude, latitude and
        // address, so 30.259 and 120.149 become 120.149,30.259 followed by the address.
        cs.gvChatAdd.performItemClick(null, 4, 4);
        TestSupport.idle();
        ShadowActivity.IntentForResult map = shadowOf(cs).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), map.intent.getComponent().getClassName());
        PoiInfo place = new PoiInfo();
        place.location = new LatLng(30.259, 120.149);
        place.address = "杭州市西湖区西湖风景名胜区";
        shadowOf(cs).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("poiInfo", place));
        TestSupport.idle();
        assertEquals("120.149,30.259,杭州市西湖区西湖风景名胜区", onServer().getContent());

        // voice: held under two seconds it is refused, longer it is sent
        Ui.click(cs.ivIsChat);
        assertEquals(View.VISIBLE, cs.tvVoice.getVisibility());
        // The fake source blocks for 100 ms on each read and reports a full buffer, so recording
        // keeps running in real time while the button is held.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return sizeInShorts;
            }
        });
        holdVoice(cs, 0);
        waitFor(() -> "录制时间太短".equals(ShadowToast.getTextOfLatestToast()));
        // Counted after the refused take, so exactly one new message must appear for the 2.2
        // second hold, sent as type 3.
        int sent = cs.chatMessages.size();
        holdVoice(cs, 2200);
        waitFor(() -> cs.chatMessages.size() == sent + 1 && last(cs).getId() != 0);
        assertEquals(3, onServer().getType());
    }

    private static void holdVoice(CustomerServiceActivity cs, long millis) throws InterruptedException {
        // Near the button's own top-left corner: a touch is measured in the button's coordinates.
        float x = 2, y = 2;
        // The hold lasts in real time because the thread sleeps between the two events: 0 ms for
        // the refused take and 2200 ms for the sent one.
        cs.tvVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(millis);
        cs.tvVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingAFileOfAnUnknownTypeThatStayedLocalOpensNothing() throws Exception {
        CustomerServiceActivity cs = open("13700000207");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With an expired token the upload fails, so the .log file stays a local message.
        SpUtils.put("token", "expired");
        cs.gvChatAdd.performItemClick(null, 3, 3);
        TestSupport.idle();
        ShadowActivity.IntentForResult picker = shadowOf(cs).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(file("crash.log", "log").getPath()));
        shadowOf(cs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        TestSupport.idle();
        while (shadowOf(cs).getNextStartedActivity() != null) ;
        // The permission answer comes through RxJava, which hands an exception of its consumer on.
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here, so an exception thrown while handling
        // the tap fails the test through the empty-list check.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Ui.click(row(cs, last(cs)).findViewById(R.id.cl_file));
            TestSupport.idle();
        } finally {
            // Reset so later tests get RxJava's default error handling.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(null, shadowOf(cs).getNextStartedActivity());
    }

    /** Opens the video screen and makes its preview surface, as the platform does once the screen shows. */
    private static ActivityController<VideoRecordingActivity> videoScreen() {
        ActivityController<VideoRecordingActivity> screen = Robolectric.buildActivity(VideoRecordingActivity.class).setup();
        surface(screen.get(), true);
        return screen;
    }

    private static void surface(VideoRecordingActivity screen, boolean made) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(screen.mSurfaceView).getFakeSurfaceHolder();
        // Iterates over a copy so callbacks that add or remove callbacks during the call cannot
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (made) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBX_8888, 480, 640);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private static void press(VideoRecordingActivity screen, int action) {
        // Touches the record button at 5,5 in its own coordinates; take() sends a down and then an
        // up.
        screen.btnStartRecord.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    private static void take(VideoRecordingActivity screen) {
        press(screen, MotionEvent.ACTION_DOWN);
        press(screen, MotionEvent.ACTION_UP);
    }

    private static Camera camera(VideoRecordingActivity screen) {
        // Reads the private field by reflection, so each call returns whichever camera the screen
        // holds at that moment.
        return ReflectionHelpers.getField(screen, "camera");
    }

    @Test
    public void theVideoScreenSetsAPreviewSizeAndFocusModeTheCameraSupports() {
        VideoRecordingActivity screen = videoScreen().get();
        Camera.Parameters parameters = camera(screen).getParameters();
        assertTrue(parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize()));
        assertTrue(parameters.getSupportedFocusModes().contains(parameters.getFocusMode()));
        // Pressing down creates the recorder, whose video width must follow the preview size
        // chosen above.
        press(screen, MotionEvent.ACTION_DOWN);
        MediaRecorder recorder = ReflectionHelpers.getField(screen, "recorder");
        assertEquals(parameters.getPreviewSize().width, shadowOf(recorder).getVideoWidth());
    }

    @Test
    public void theCameraIsReleasedWhenTheVideoScreenIsLeftAfterATake() {
        ActivityController<VideoRecordingActivity> screen = videoScreen();
        Camera camera = camera(screen.get());
        take(screen.get());
        Ui.click(screen.get().btnSubmit);
        // Going through the full teardown after a submitted take must release the camera that take
        // used.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aTakeCanFollowTheScreenComingBackFromTheBackground() {
        ActivityController<VideoRecordingActivity> screen = videoScreen();
        Camera first = camera(screen.get());
        take(screen.get());
        // Moving to the background stops the screen and destroys its surface as the platform
        // would. After it comes back with a new surface, the first camera must be released and a
        // second take must leave the submit button showing.
        screen.pause().stop();
        surface(screen.get(), false);
        screen.restart().resume();
        surface(screen.get(), true);
        assertTrue(shadowOf(first).isReleased());
        take(screen.get());
        assertEquals(View.VISIBLE, screen.get().btnSubmit.getVisibility());
    }

    @Test
    public void aTakeThatCannotStartSaysSoAndStartsTheScreenOver() {
        ActivityController<VideoRecordingActivity> screen = videoScreen();
        VideoRecordingActivity first = screen.get();
        take(first);
        // Paused and resumed without losing its surface, the screen offers a new take.
        screen.pause().resume();
        // A second take on the same surface cannot start: the screen shows the failure toast, the
        // first instance is destroyed once the looper runs, and screen.get() must then show the
        // back button.
        press(first, MotionEvent.ACTION_DOWN);
        assertEquals("录像失败", ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        assertTrue(first.isDestroyed());
        assertEquals(View.VISIBLE, screen.get().btnBack.getVisibility());
    }

    @Test
    public void aPushWhileTheChatIsOnTopBringsTheUnreadMessages() {
        CustomerServiceActivity cs = open("13700000204");
        server.agentSendMessage(phone, "新消息", 0);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // ActivityManager is made to report the chat as the top task before the push broadcast is
        // sent.
        task.topActivity = new ComponentName(cs, CustomerServiceActivity.class);
        shadowOf(cs.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // setPackage limits the broadcast to this app, so it reaches the app's own receiver.
        cs.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(cs.getPackageName()));
        TestSupport.idle();
        assertEquals("新消息", last(cs).getContent());
    }

    @Test
    public void longPressMenusCopyWithdrawDeleteAndSaveAndTapsOpenPicturesAndPlaces() {
        CustomerServiceActivity cs = open("13700000205", "120.149,30.259,西湖", server.url() + "/media/cover2.png");
        // Agent messages come first, so the place sits at index 0, and the picture is captured as
        // the last message before the two texts are sent.
        ChatMessageModel place = cs.chatMessages.get(0);
        ChatMessageModel picture = last(cs);
        cs.etImport.setText("第一句");
        Ui.click(cs.tvConfirm);
        ChatMessageModel first = last(cs);
        cs.etImport.setText("第二句");
        Ui.click(cs.tvConfirm);
        ChatMessageModel second = last(cs);

        menu(row(cs, second).findViewById(R.id.tv_content), "复制");
        ClipboardManager clipboard = (ClipboardManager) cs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第二句", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        menu(row(cs, second).findViewById(R.id.tv_content), "撤回");
        // Withdrawing sets state 4 and shows the withdrawn label in the row.
        assertEquals(4, second.getState());
        assertEquals(View.VISIBLE, row(cs, second).findViewById(R.id.tv_withdraw).getVisibility());

        menu(row(cs, first).findViewById(R.id.tv_content), "删除");
        assertEquals(-1, cs.chatMessages.indexOf(first));

        // Saving a picture keeps it in Documents under its own name.
        File saved = new File(StoragePaths.getDocumentsPath() + "cover2.png");
        // Deleted first so the exists check proves this save wrote the file.
        saved.delete();
        menu(row(cs, picture).findViewById(R.id.iv_image), "保存");
        assertTrue(saved.exists());

        Ui.click(row(cs, picture).findViewById(R.id.iv_image));
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Tapping the place opens the map screen at the message's second number: content
        // 120.149,30.259,... gives MAP_SEARCH_LATITUDE 30.259.
        Ui.click(row(cs, place).findViewById(R.id.cl_location));
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(30.259, map.getDoubleExtra("MAP_SEARCH_LATITUDE", 0), 1e-9);
        Robolectric.buildActivity(MapLocationActivity.class, map).setup();
    }

    @Test
    public void withdrawIsRefusedWhileSendingAndAfterFiveMinutes() {
        CustomerServiceActivity cs = open("13700000206");
        String token = (String) SpUtils.get("token", "");
        // With an expired token the message is never sent, so withdrawing it is refused as still
        // sending.
        SpUtils.put("token", "expired");
        cs.etImport.setText("未发出");
        Ui.click(cs.tvConfirm);
        menu(row(cs, last(cs)).findViewById(R.id.tv_content), "撤回");
        assertEquals("消息发送中,无法撤回", ShadowToast.getTextOfLatestToast());

        SpUtils.put("token", token);
        cs.etImport.setText("早就发出");
        Ui.click(cs.tvConfirm);
        ChatMessageModel old = last(cs);
        // Creation is backdated five minutes, a little more by the time the menu runs, which
        // already counts as too late; the state stays 0.
        old.setCreated(String.valueOf(System.currentTimeMillis() - 5 * 60 * 1000));
        menu(row(cs, old).findViewById(R.id.tv_content), "撤回");
        assertEquals("超过5分钟无法撤回", ShadowToast.getTextOfLatestToast());
        assertEquals(0, old.getState());
    }
}
