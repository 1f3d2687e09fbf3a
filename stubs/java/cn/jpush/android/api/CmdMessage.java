// Stand-in for the JPush library (not served here): a push command result (none arrive here).
package cn.jpush.android.api;

public class CmdMessage {
}
