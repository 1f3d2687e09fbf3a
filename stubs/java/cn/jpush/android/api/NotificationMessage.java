// Stand-in for the JPush library (not served here): a push notification (none arrive here).
package cn.jpush.android.api;

public class NotificationMessage {
    /** The extras JSON sent with the notification. */
    public String notificationExtras;
}
