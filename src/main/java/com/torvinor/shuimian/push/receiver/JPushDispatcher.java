/*
 * One shared instance turns a NotificationConfig into a JPush alias call and writes the result of
 * every JPush operation to the log. The sequence passed to send comes back in the JPushMessage, so
 * each logged result can be matched to the request that caused it.
 */
package com.torvinor.shuimian.push.receiver;

import android.content.Context;

import com.torvinor.shuimian.util.common.tools.LogUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sends the push alias operations and logs JPush's answers (PushMessageReceiver hands them on).
 */
public class JPushDispatcher {

    /**
     * Each operation gets its own number; the answer carries it back.
     */
    public static int sequence = 1;
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final JPushDispatcher instance = new JPushDispatcher();

    public static JPushDispatcher getInstance() {
        return instance;
    }

    /**
     * type 2 sets the alias, 3 deletes it; flag marks an alias operation.
     */
    public static class NotificationConfig {
        public int type;
        public String alias;
        public boolean flag;
    }

    public void send(Context context, int sequence, NotificationConfig config) {
        // A config without flag set is ignored entirely.
        if (!config.flag) {
            return;
        }
        // Any type other than 2 or 3 does nothing.
        switch (config.type) {
            case 2:
                // JPush reports the outcome later, and it arrives at onAliasOperatorResult.
                JPushInterface.setAlias(context, sequence, config.alias);
                break;
            case 3:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        // Error code 0 counts as success. For example, sequence 5 succeeding logs "JPush alias
        // sequence 5 succeeded, alias " followed by the alias. Any other code logs that code
        // instead.
        LogUtil.log("JPush " + operation + " sequence " + message.getSequence() + (message.getErrorCode() == 0
                ? " succeeded, alias " + message.getAlias() : " failed, error " + message.getErrorCode()));
    }
}
