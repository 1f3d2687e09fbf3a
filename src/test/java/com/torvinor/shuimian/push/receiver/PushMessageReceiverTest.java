package com.torvinor.shuimian.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvinor.shuimian.TestSupport;
import com.torvinor.shuimian.appointment.v.PaymentFragment;
import com.torvinor.shuimian.appointment.v.RefundFragment;
import com.torvinor.shuimian.help.v.CustomerServiceActivity;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.my.v.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static void open(MainActivity activity, String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        new PushMessageReceiver().onNotifyMessageOpened(activity.getApplication(), message);
        TestSupport.idle();
    }

    @Test
    public void openedNotificationOpensThePageOfItsType() {
        MainActivity activity = Ui.openMain("13800000000");
        open(activity, "{\"messageType\":1}");
        Intent chat = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, chat.getFlags());
        open(activity, "{\"messageType\":2}");
        Ui.top(activity, PaymentFragment.class);
        open(activity, "{\"messageType\":3}");
        Ui.top(activity, RefundFragment.class);
        open(activity, "not json");
        Ui.top(activity, RefundFragment.class);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
