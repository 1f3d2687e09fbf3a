// Stand-in for the JPush library (not served here): a push notification, made from the push
// service's broadcast by JPushMessageReceiver.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The extras JSON sent with the notification. */
    public String notificationExtras;
}
