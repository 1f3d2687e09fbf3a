/*
 * Tests the order list, the order detail and the detail's action button. The local server holds
 * each account's orders, and its askFee, markPaid, assignEngineer and approveRefund calls move one
 * order through its appointment states. After each change, the detail is reloaded by calling
 * onSupportVisible, and the button's label and target page are checked. openDetail and book are
 * public so other tests can reach a detail or book an appointment the same way.
 */
package com.torvinor.shuimian.my.v;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.appointment.v.AppointmentFragment;
import com.torvinor.shuimian.appointment.v.AppointmentResultsFragment;
import com.torvinor.shuimian.appointment.v.HistoryAppointmentFragment;
import com.torvinor.shuimian.appointment.v.PaymentFragment;
import com.torvinor.shuimian.appointment.v.RefundFragment;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Opens the order list and taps its row. */
    public static OrderInformationFragment openDetail(MainActivity activity, int row) {
        Navigator.showOrders();
        TestSupport.idle();
        ListView list = (ListView) Ui.view(Ui.top(activity, OrderFragment.class), R.id.mslv_order);
        // The row is passed as both the position and the id, and no view is given.
        list.performItemClick(null, row, row);
        TestSupport.idle();
        return Ui.top(activity, OrderInformationFragment.class);
    }

    /** Books a phone appointment for the order through the app's API, as the appointment page does. */
    public static void book(String orderNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("contactNumber", "13811112222");
        map.put("appointmentType", 1);
        // The expected time is the current time in milliseconds.
        map.put("expectedTime", System.currentTimeMillis());
        map.put("address", "北京市朝阳区建国路1号");
        ApiClient.getApi().insertSubscribe(MusicService.getInstance().getToken(), map).blockingFirst();
    }

    @Test
    public void listShowsTheOrdersAndOpensOne() {
        MainActivity activity = Ui.openMain("13800000000");
        Navigator.showOrders();
        TestSupport.idle();
        OrderFragment orders = Ui.top(activity, OrderFragment.class);
        ListView list = (ListView) Ui.view(orders, R.id.mslv_order);
        // Account 13800000000 has two orders on the local server.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("家用呼吸机 S1", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("订单号：SO202401010001", ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("¥3999.00", ((TextView) row.findViewById(R.id.tv_total_num)).getText().toString());

        OrderInformationFragment detail = openDetail(activity, 1);
        assertEquals("SO202402150002", Ui.text(detail, R.id.tv_order_number));
        // The button is invisible for this order.
        assertEquals(View.INVISIBLE, Ui.view(detail, R.id.tv_appointment).getVisibility());
    }

    @Test
    public void emptyListShowsNoMessageAndSwitchAccountOpensLogin() {
        MainActivity activity = Ui.openMain("13700000031");
        Navigator.showOrders();
        TestSupport.idle();
        OrderFragment orders = Ui.top(activity, OrderFragment.class);
        // An account with no orders shows the no-message panel, and the list is gone.
        assertEquals(View.VISIBLE, Ui.view(orders, R.id.cl_no_message).getVisibility());
        assertEquals(View.GONE, Ui.view(orders, R.id.msv_order).getVisibility());
        Ui.click(orders, R.id.tv_switch_account);
        Ui.top(activity, LoginFragment.class);
    }

    /** Taps the detail's button, checks the page it opens and comes back. */
    private static void tapLeadsTo(MainActivity activity, OrderInformationFragment detail, String label, Class<?> page) {
        // Calling onSupportVisible reloads the detail, so the label reflects the latest server
        // change.
        detail.onSupportVisible();
        TestSupport.idle();
        assertEquals(label, Ui.text(detail, R.id.tv_appointment));
        Ui.click(detail, R.id.tv_appointment);
        assertEquals(page, activity.getTopFragment().getClass());
        activity.onBackPressed();
        TestSupport.idle();
    }

    @Test
    public void detailLabelFollowsTheAppointmentAndLeadsToItsPage() {
        MainActivity activity = Ui.openMain("13900000000");
        LocalServer server = TestSupport.server();
        String order = "SO202403200003";
        OrderInformationFragment detail = openDetail(activity, 0);
        // With no booking yet, the label is "预约", which opens the appointment page.
        tapLeadsTo(activity, detail, "预约", AppointmentFragment.class);
        book(order);
        // After booking, the label becomes "修改预约", which opens the appointment page again.
        tapLeadsTo(activity, detail, "修改预约", AppointmentFragment.class);
        server.askFee(order, 99f);
        // Once a fee of 99 is asked, the label becomes "支付预约费用" and leads to payment.
        tapLeadsTo(activity, detail, "支付预约费用", PaymentFragment.class);
        server.markPaid(order);
        detail.onSupportVisible();
        TestSupport.idle();
        // Once the order is paid but has no engineer yet, the tap shows this toast in place of a
        // page.
        Ui.click(detail, R.id.tv_appointment);
        assertEquals("您已付款成功，工程师正在分配中，若有疑问请联系客服。", ShadowToast.getTextOfLatestToast());
        server.assignEngineer(order, "王工", "13600000000");
        tapLeadsTo(activity, detail, "预约结果", AppointmentResultsFragment.class);
        server.approveRefund(order, 99f);
        // An approved refund of 99 changes the label to "确认退款", which leads to the refund page.
        tapLeadsTo(activity, detail, "确认退款", RefundFragment.class);
        Ui.click(detail, R.id.tv_history);
        Ui.top(activity, HistoryAppointmentFragment.class);
    }

    /** Opens the order list, then the first order once the setting or the token has changed. */
    private static void openFirstAfter(MainActivity activity, Runnable change) {
        Navigator.showOrders();
        TestSupport.idle();
        // The change runs after the list has loaded but before the row is tapped, so only the
        // detail request is affected.
        change.run();
        ((ListView) Ui.view(Ui.top(activity, OrderFragment.class), R.id.mslv_order)).performItemClick(null, 0, 0);
        TestSupport.idle();
    }

    @Test
    public void aDetailTheServerRefusesShowsItsMessage() {
        openFirstAfter(Ui.openMain("13800000000"), () -> SpUtils.put("token", "expired"));
        assertEquals("token已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyOfADetailThatDidNotLoadAsksForTheOrder() {
        MainActivity activity = Ui.openMain("13800000000");
        openFirstAfter(activity, () -> System.setProperty("shuimian.server", "http://127.0.0.1:9"));
        TestSupport.server();
        Ui.click(Ui.top(activity, OrderInformationFragment.class), R.id.tv_history);
        // With no loaded order, the history button shows "错误订单信息".
        assertEquals("错误订单信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelRules() {
        OrderInformationFragment detail = openDetail(Ui.openMain("13800000000"), 0);
        OrderInfoModel info = new OrderInfoModel();
        info.setRefundFee(10);
        info.setRefundStatus(2);
        info.setIsCharge(1);
        info.setSumPayable(50);
        detail.showOrderDetail(info);
        // A refund record with isCharge 1 still shows "修改预约".
        assertEquals("修改预约", Ui.text(detail, R.id.tv_appointment));
        info.setIsCharge(0);
        info.setPaymentStatus(1);
        detail.showOrderDetail(info);
        // With isCharge 0 and paymentStatus 1, the label is "分配中".
        assertEquals("分配中", Ui.text(detail, R.id.tv_appointment));
        detail.showOrderDetail(null);
        // A null detail leaves the label as it was.
        assertEquals("分配中", Ui.text(detail, R.id.tv_appointment));
        info.setEngineerStatus(2);
        detail.showOrderDetail(info);
        // engineerStatus 2 changes the label to "预约结果".
        assertEquals("预约结果", Ui.text(detail, R.id.tv_appointment));
    }
}
