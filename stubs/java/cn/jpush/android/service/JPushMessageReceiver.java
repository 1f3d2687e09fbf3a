// Stand-in for the JPush library (not served here): the receiver an app subclasses and declares
// in its manifest to get JPush's callbacks. No push connection exists here; alias answers come
// straight from JPushInterface. The push service's broadcasts (explicit to the app's package) are
// turned into the callbacks by their action:
//   cn.jpush.android.intent.MESSAGE_RECEIVED       a custom message -> onMessage
//   cn.jpush.android.intent.NOTIFICATION_RECEIVED  a notification shown -> onNotifyMessageArrived
//   cn.jpush.android.intent.NOTIFICATION_OPENED    a notification tapped -> onNotifyMessageOpened
//   cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION  a notification's button -> onMultiActionClicked
//   cn.jpush.android.intent.CONNECTION             extra cn.jpush.android.CONNECTION_CHANGE (boolean) -> onConnected
//   cn.jpush.android.intent.REGISTRATION           extra cn.jpush.android.REGISTRATION_ID -> onRegister
// A notification's extras JSON travels in the string extra cn.jpush.android.EXTRA.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        // Only the extras are filled; the JPush SDK's NotificationMessage also carries the title,
        // content and message id.
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        // No action leads to onTagOperatorResult, onNotifyMessageDismiss or onCommandResult, which
        // the JPush SDK does call.
        switch (action) {
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                // The message is empty; the JPush SDK's CustomMessage carries the message text and
                // its extras.
                onMessage(context, new CustomMessage());
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                onNotifyMessageArrived(context, notification);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                onNotifyMessageOpened(context, notification);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION":
                onMultiActionClicked(context, intent);
                break;
            case "cn.jpush.android.intent.CONNECTION":
                onConnected(context, intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
                break;
            case "cn.jpush.android.intent.REGISTRATION":
                onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
                break;
        }
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }
}
