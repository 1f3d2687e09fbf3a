// Stand-in for the JPush library (not served here): a custom push message, made from the push
// service's broadcast by JPushMessageReceiver.
package cn.jpush.android.api;

public class CustomMessage {
}
