// Stand-in for the JPush library (not served here): a custom push message (none arrive here).
package cn.jpush.android.api;

public class CustomMessage {
}
