/*
 * Exercises the receiver for opened push notifications by sending the push SDK's opened broadcast
 * with a JSON extra and checking where the app goes. A type 1 payload starts the customer-service
 * activity and malformed JSON starts nothing. Types 2 and 3 carry the target id of a notice that
 * the test server created after an order was given a fee or a refund, and open the payment or
 * refund page for that order. Each broadcast is followed by a looper drain, so the receiver's work
 * is done before the assertions.
 */
package com.torvinor.shuimian.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.appointment.v.PaymentFragment;
import com.torvinor.shuimian.appointment.v.RefundFragment;
import com.torvinor.shuimian.help.v.CustomerServiceActivity;
import com.torvinor.shuimian.m.model.MessageModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.my.v.OrdersTest;
import com.torvinor.shuimian.my.v.Ui;
import com.torvinor.shuimian.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    /** The push service's broadcast for a tapped notification with these extras. */
    private static void open(MainActivity activity, String extras) {
        // The package is set so that the app's own receiver, not other apps, gets the broadcast.
        activity.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(activity.getPackageName()).putExtra("cn.jpush.android.EXTRA", extras));
        TestSupport.idle();
    }

    /** The appointment that the server's notice of this type names. */
    private static int target(int messageType) {
        // Reads the first page of notices with the logged-in token and returns the target id of
        // the first notice of this type, so the server has to create the notice before this is
        // called.
        for (MessageModel m : ApiClient.getApi().getNotifyMessages(MusicService.getInstance().getToken(), 0).blockingFirst().getData()) {
            if (m.getMessageType() == messageType) return m.getTargetId();
        }
        throw new AssertionError("no notice of type " + messageType);
    }

    @Test
    public void openedNotificationOpensThePageOfItsType() {
        MainActivity activity = Ui.openMain("13800000000");
        open(activity, "{\"messageType\":1}");
        Intent chat = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        // The flags must equal exactly these two, since the receiver starts the chat from outside
        // an activity task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, chat.getFlags());
        open(activity, "not json");
        // After the earlier intent was taken by getNextStartedActivity, a null here means the bad
        // payload started no activity at all.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paymentAndRefundPushesOpenTheirAppointment() {
        MainActivity activity = Ui.openMain("13900000000");
        String order = "SO202403200003";
        OrdersTest.book(order);
        // Asking a fee of 99 creates the type 2 notice; the page shows it with two decimals as
        // 99.00.
        TestSupport.server().askFee(order, 99f);
        open(activity, "{\"messageType\":2,\"targetId\":" + target(2) + "}");
        PaymentFragment payment = Ui.top(activity, PaymentFragment.class);
        assertEquals("99.00", Ui.text(payment, R.id.tv_money));
        assertEquals(order, Ui.text(payment, R.id.tv_number));
        Ui.click(payment, R.id.tv_paly);
        // Tapping pay opens a popup rather than a new page.
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        // The order must be paid before a refund can be approved, and the refund creates the type
        // 3 notice read by target(3).
        TestSupport.server().markPaid(order);
        TestSupport.server().approveRefund(order, 99f);
        open(activity, "{\"messageType\":3,\"targetId\":" + target(3) + "}");
        RefundFragment refund = Ui.top(activity, RefundFragment.class);
        assertEquals("99.00", Ui.text(refund, R.id.tv_money));
        assertEquals(order, Ui.text(refund, R.id.tv_number));
    }
}
