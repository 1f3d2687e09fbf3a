/*
 * Drives the appointment, result, history, payment and refund pages through MainActivity against
 * the local server. A test logs in with Ui.openMain and may first put the order into a state on
 * the server (book, assignEngineer, failAppointment, askFee, markPaid, approveRefund). It opens a
 * page through Navigator with a Bundle from args() and idles the main looper so the page's
 * requests are answered. It then clicks through Ui, checks the latest toast, and reads the saved
 * order back with latest().
 */
package com.torvinor.shuimian.appointment.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.my.v.OrderInformationFragment;
import com.torvinor.shuimian.my.v.OrdersTest;
import com.torvinor.shuimian.my.v.Ui;
import com.torvinor.shuimian.my.v.UserInfoModificationFragment;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.common.tools.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private static final String ORDER = "SO202401010001";

    /**
     * Asks the server directly with the token MusicService holds after login and waits with
     * blockingFirst; only the data part of the reply is returned.
     */
    private static OrderInfoModel latest() {
        return ApiClient.getApi().getSubscribeByCreateTime(MusicService.getInstance().getToken(), ORDER).blockingFirst().getData();
    }

    /**
     * Takes keys and values in turn: args("orderNumber", ORDER, "orderInfoId", 7) puts a string,
     * then an int. Any value that is not an Integer or a Boolean is cast to String, so another
     * type throws ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException at
     * the missing value.
     */
    private static Bundle args(Object... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) bundle.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            else if (keyValues[i + 1] instanceof Boolean) bundle.putBoolean((String) keyValues[i], (Boolean) keyValues[i + 1]);
            else bundle.putString((String) keyValues[i], (String) keyValues[i + 1]);
        }
        return bundle;
    }

    /** Types into the edit page on show and confirms it. */
    private static void enter(MainActivity activity, String text) {
        UserInfoModificationFragment edit = Ui.top(activity, UserInfoModificationFragment.class);
        ((EditText) Ui.view(edit, R.id.et_content)).setText(text);
        Ui.click(edit, R.id.tv_head_right_button);
    }

    @Test
    public void newAppointmentChecksEachFieldThenSubmits() {
        MainActivity activity = Ui.openMain("13800000000");
        Navigator.showAppointment(args("orderNumber", ORDER));
        TestSupport.idle();
        AppointmentFragment page = Ui.top(activity, AppointmentFragment.class);
        // Submitting with fields empty names only the first missing one, so the test fills phone,
        // way, time and address in that order and expects the toast to move on each time.
        Ui.click(page, R.id.tv_appointment);
        assertEquals("输入联系电话", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.view_phone);
        enter(activity, "13811112222");
        // Reopening the phone editor and confirming only a space must keep the number entered
        // before, as the check on tv_phone shows.
        Ui.click(page, R.id.view_phone);
        enter(activity, " ");
        Ui.top(activity, AppointmentFragment.class);
        assertEquals("13811112222", Ui.text(page, R.id.tv_phone));

        Ui.click(page, R.id.tv_appointment);
        assertEquals("选择预约方式", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.view_content);
        // The way chosen here is what the server stores as appointment type 2, checked at the end.
        Ui.pick("视频指导");
        Ui.click(page, R.id.tv_appointment);
        assertEquals("选择期望时间", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.view_time);
        Ui.pick();
        Ui.click(page, R.id.tv_appointment);
        assertEquals("选择地址", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.tv_location);
        enter(activity, "北京市朝阳区建国路1号");
        Ui.click(page, R.id.tv_appointment);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(AppointmentFragment.class, activity.getTopFragment().getClass());
        // These values are read from the server, so the checks prove they were sent and not just
        // shown.
        OrderInfoModel saved = latest();
        assertEquals("13811112222", saved.getContactNumber());
        assertEquals(2, saved.getAppointmentType());
        assertEquals("北京市朝阳区建国路1号", saved.getAddress());
    }

    @Test
    public void changingToOnSiteGuidanceAsksFirst() {
        MainActivity activity = Ui.openMain("13800000000");
        // Booking first gives the order an appointment; passing its id opens the page in edit
        // mode, with the edit label on the button and the booked way in tv_content.
        OrdersTest.book(ORDER);
        Navigator.showAppointment(args("orderNumber", ORDER, "orderInfoId", latest().getId()));
        TestSupport.idle();
        AppointmentFragment page = Ui.top(activity, AppointmentFragment.class);
        assertEquals("修改预约", Ui.text(page, R.id.tv_appointment));
        assertEquals("电话指导", Ui.text(page, R.id.tv_content));
        Ui.click(page, R.id.view_content);
        Ui.pick("上门指导");
        // Choosing the on-site way makes submit ask for confirmation in a popup; the change is
        // saved, as type 3, only after its confirm button is pressed.
        Ui.click(page, R.id.tv_appointment);
        Ui.top(activity, AppointmentFragment.class);
        Ui.clickInPopup(R.id.tv_hint_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, latest().getAppointmentType());
    }

    @Test
    public void aLocationFixWithoutADescriptionLeavesTheAddressAsTyped() {
        MainActivity activity = Ui.openMain("13800000000");
        Navigator.showAppointment(args("orderNumber", ORDER));
        TestSupport.idle();
        Ui.click(Ui.top(activity, AppointmentFragment.class), R.id.tv_location);
        UserInfoModificationFragment edit = Ui.top(activity, UserInfoModificationFragment.class);
        ((EditText) Ui.view(edit, R.id.et_content)).setText("北京");
        // Grants permissions, enables the network provider, feeds a fix, mounts storage and runs
        // AsyncTasks in place, so the GPS button gets past every check and completes inside the
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Ui.click(edit, R.id.tv_activity_user_info_modification_gps);
        // The toast check shows the permission path was passed, so the unchanged text comes from
        // the fix itself and not from an early refusal.
        assertNotEquals("没有权限，无法获取当前位置", ShadowToast.getTextOfLatestToast());
        assertEquals("北京", Ui.text(edit, R.id.et_content));
    }

    @Test
    public void resultShowsTheEngineerAndReportAndTakesARating() {
        MainActivity activity = Ui.openMain("13800000000");
        // An empty Bundle carries no appointment id, so publishing a rating is refused with a
        // toast.
        Navigator.showAppointmentResults(new Bundle());
        TestSupport.idle();
        Ui.click(Ui.top(activity, AppointmentResultsFragment.class), R.id.tv_publish);
        assertEquals("预约ID为空，无法评价", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        TestSupport.idle();
        LocalServer server = TestSupport.server();
        OrdersTest.book(ORDER);
        // The engineer and a comma-separated list of two picture URLs are set on the server; the
        // page shows the count 2 and hides the third picture slot.
        server.assignEngineer(ORDER, "王工", "13600000000");
        server.reportResult(ORDER, server.url() + "/a.jpg," + server.url() + "/b.jpg");
        int id = latest().getId();
        Navigator.showAppointmentResults(args("orderInfoId", id));
        TestSupport.idle();
        AppointmentResultsFragment page = Ui.top(activity, AppointmentResultsFragment.class);
        assertEquals("预约成功", Ui.text(page, R.id.tv_state));
        assertEquals("王工", Ui.text(page, R.id.tv_name));
        assertEquals("13600000000", Ui.text(page, R.id.tv_phone));
        assertEquals("2", Ui.text(page, R.id.tv_photo_num));
        assertEquals(View.GONE, Ui.view(page, R.id.view_iv3).getVisibility());
        // Tapping the first picture starts a viewer with every picture URL in the urls extra, two
        // here.
        Ui.click(page, R.id.iv_photo1);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("urls").size());

        // Publishing with no stars is refused; tapping the fourth star gives a rating of 4, which
        // the server then holds along with the text.
        Ui.click(page, R.id.tv_publish);
        assertEquals("请给此次预约评价", ShadowToast.getTextOfLatestToast());
        Ui.click(page, R.id.iv_xx4);
        ((EditText) Ui.view(page, R.id.ed_evaluate)).setText("很好");
        Ui.click(page, R.id.tv_publish);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Ui.view(page, R.id.tv_publish).getVisibility());
        OrderInfoModel rated = latest();
        assertEquals(Integer.valueOf(4), rated.getMorningstarRating());
        assertEquals("很好", rated.getTextEvaluation());
    }

    /** Lays the list out and returns the row view of this data position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder && holder.getBindingAdapterPosition() == position) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + position);
    }

    @Test
    public void historyListsDecidedAppointmentsAndOpensAFailedOneAsHistory() {
        MainActivity activity = Ui.openMain("13800000000");
        LocalServer server = TestSupport.server();
        // Three bookings of the same order: the first gets an engineer, the second is failed with
        // a reason, and the third is left undecided. The history must not list any appointment
        // whose result is still 0.
        OrdersTest.book(ORDER);
        server.assignEngineer(ORDER, "王工", "13600000000");
        OrdersTest.book(ORDER);
        server.failAppointment(ORDER, "地址无法到达");
        OrdersTest.book(ORDER);

        Navigator.showHistoryAppointment(args("orderNumber", ORDER));
        TestSupport.idle();
        HistoryAppointmentFragment history = Ui.top(activity, HistoryAppointmentFragment.class);
        for (int i = 0; i < history.appointments.size(); i++) assertNotEquals(0, history.appointments.get(i).getAppointmentResult());
        RecyclerView list = (RecyclerView) Ui.view(history, R.id.rv_history);
        // Position 0 holds the failed appointment, which was decided later, and position 1 holds
        // the successful one.
        assertEquals("预约失败", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("预约成功", ((android.widget.TextView) row(list, 1).findViewById(R.id.tv_state)).getText().toString());

        // Opened from history, a failed appointment shows its reason in the name field and offers
        // no new appointment.
        Ui.click(row(list, 0));
        AppointmentResultsFragment result = Ui.top(activity, AppointmentResultsFragment.class);
        assertEquals("预约失败", Ui.text(result, R.id.tv_state));
        assertEquals("地址无法到达", Ui.text(result, R.id.tv_name));
        assertEquals(View.GONE, Ui.view(result, R.id.tv_appointment).getVisibility());
    }

    @Test
    public void failedAppointmentOffersANewOne() {
        MainActivity activity = Ui.openMain("13800000000");
        OrdersTest.book(ORDER);
        TestSupport.server().failAppointment(ORDER, "时间冲突");
        // The phone passed here is carried into the new appointment page, as the last check shows.
        Navigator.showAppointmentResults(args("orderInfoId", latest().getId(), "phone", "13811112222", "Address", "北京"));
        TestSupport.idle();
        AppointmentResultsFragment page = Ui.top(activity, AppointmentResultsFragment.class);
        assertEquals(View.VISIBLE, Ui.view(page, R.id.tv_appointment).getVisibility());
        Ui.click(page, R.id.tv_activity_appointment_results_appointment);
        assertEquals("13811112222", Ui.text(Ui.top(activity, AppointmentFragment.class), R.id.tv_phone));
    }

    @Test
    public void paymentByWechatOrAlipayLeavesTheFeeUnpaidUntilTheServerReportsIt() throws Exception {
        MainActivity activity = Ui.openMain("13800000000");
        OrdersTest.book(ORDER);
        TestSupport.server().askFee(ORDER, 99f);
        Navigator.showPayment(args("orderInfoId", latest().getId()));
        TestSupport.idle();
        PaymentFragment page = Ui.top(activity, PaymentFragment.class);
        assertEquals("99.00", Ui.text(page, R.id.tv_money));
        assertEquals(ORDER, Ui.text(page, R.id.tv_number));
        Ui.click(page, R.id.tv_paly);
        // The payment popup reuses a photo-picker layout: tv_photo_select is the first way and
        // tv_photo_camera the second, as the label checks confirm.
        android.view.View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("微信", ((android.widget.TextView) popup.findViewById(R.id.tv_photo_select)).getText().toString());
        assertEquals("支付宝", ((android.widget.TextView) popup.findViewById(R.id.tv_photo_camera)).getText().toString());
        Ui.clickInPopup(R.id.tv_photo_select);
        // onSupportVisible is called by hand so the page reloads as it does on becoming visible;
        // the server still has the fee unpaid, so the button still offers payment.
        page.onSupportVisible();
        TestSupport.idle();
        assertEquals("立即支付", Ui.text(page, R.id.tv_paly));
        Ui.click(page, R.id.tv_paly);
        Ui.clickInPopup(R.id.tv_photo_camera);
        // The second way reports failure asynchronously, so the loop polls up to 100 times, 50 ms
        // apart (about 5 seconds), idling the looper each round; the assertion after it fails if
        // the toast never showed.
        for (int i = 0; i < 100 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Once the server marks the fee paid, choosing a way shows the paid label, disables the
        // button and brings the order detail page to the top.
        TestSupport.server().markPaid(ORDER);
        Ui.click(page, R.id.tv_paly);
        Ui.clickInPopup(R.id.tv_photo_select);
        assertEquals("已支付", Ui.text(page, R.id.tv_paly));
        assertFalse(Ui.view(page, R.id.tv_paly).isEnabled());
        assertEquals(ORDER, Ui.text(Ui.top(activity, OrderInformationFragment.class), R.id.tv_order_number));
    }

    @Test
    public void paymentOfAnAppointmentTheServerDoesNotFindShowsItsMessageAndOffersNoPayment() {
        MainActivity activity = Ui.openMain("13800000000");
        // The server has no appointment for this id, so its message shows as a toast and the pay
        // button opens no dialog.
        Navigator.showPayment(args("orderInfoId", 999999));
        TestSupport.idle();
        assertEquals("预约不存在", ShadowToast.getTextOfLatestToast());
        PaymentFragment page = Ui.top(activity, PaymentFragment.class);
        Ui.click(page, R.id.tv_paly);
        assertFalse(page.payDialog.isShowing());
    }

    /** With the server setting unset, a payment order and a token request go out through a local proxy that notes each request's first line. */
    @Test
    public void paymentAndTokenRequestsAreSentOverTls() throws Exception {
        TestSupport.server();
        List<String> firstLines = new CopyOnWriteArrayList<>();
        // Unsetting the property makes ApiClient use its own address instead of the local server;
        // server() just above guarantees a value to put back in finally, where setProperty would
        // reject null.
        String setting = System.clearProperty("shuimian.server");
        try (ServerSocket proxy = new ServerSocket(0)) {
            // Reads the first line of each connection and then closes it; the loop ends when
            // accept throws, which happens once the try-with-resources closes the listening
            // socket.
            new Thread(() -> {
                while (true) {
                    try (Socket s = proxy.accept()) {
                        firstLines.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            // With both the http and https proxies pointed at the socket, a plain request would
            // arrive as a GET line and a TLS one as CONNECT.
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
            }
            // The proxy closes each connection after one line, so these calls fail;
            // onErrorReturnItem turns the failure into an empty bean so blockingFirst returns
            // instead of throwing.
            ApiClient.getApi().unifiedAlipayOrder("token", "SM1").onErrorReturnItem(new BaseBean<>()).blockingFirst();
            ApiClient.getApi().getPersonalInfo("token").onErrorReturnItem(new BaseBean<>()).blockingFirst();
        } finally {
            // Runs even if a call throws, so later tests see no proxy and get the server property
            // back.
            for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) System.clearProperty(key);
            System.setProperty("shuimian.server", setting);
        }
        assertFalse(firstLines.isEmpty());
        // CONNECT on every line means no request went out as plain HTTP; the emptiness check first
        // keeps an empty list from passing.
        for (String line : firstLines) assertTrue(line, line.startsWith("CONNECT "));
    }

    @Test
    public void refundIsConfirmedAndLeadsBackToTheOrder() {
        MainActivity activity = Ui.openMain("13800000000");
        LocalServer server = TestSupport.server();
        // The order is booked, charged 99, paid and approved for refund on the server, so the
        // detail's appointment button leads to a refund page showing those values.
        OrdersTest.book(ORDER);
        server.askFee(ORDER, 99f);
        server.markPaid(ORDER);
        server.approveRefund(ORDER, 99f);
        OrderInformationFragment detail = OrdersTest.openDetail(activity, 0);
        Ui.click(detail, R.id.tv_appointment);
        RefundFragment refund = Ui.top(activity, RefundFragment.class);
        assertEquals("99.00", Ui.text(refund, R.id.tv_money));
        assertEquals(ORDER, Ui.text(refund, R.id.tv_number));
        // Confirming returns to the order detail, and the server then reports refund status 2.
        Ui.click(refund, R.id.tv_paly);
        Ui.top(activity, OrderInformationFragment.class);
        assertEquals(2, latest().getRefundStatus());
    }
}
