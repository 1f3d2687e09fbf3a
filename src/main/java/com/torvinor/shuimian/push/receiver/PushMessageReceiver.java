package com.torvinor.shuimian.push.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.torvinor.shuimian.help.chat.ChatContract;
import com.torvinor.shuimian.help.v.CustomerServiceActivity;
import com.torvinor.shuimian.core.AppManager;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.torvinor.shuimian.util.common.tools.Navigator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Receives JPush callbacks. Tag, alias, tag-check and mobile-number results go to JPushDispatcher
 * before the base class handles them.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {

        } else if (nActionExtra.equals("my_extra2")) {

        } else if (nActionExtra.equals("my_extra3")) {

        }
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        super.onConnected(context, connected);
        handleConnected(context);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushDispatcher.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {

    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {

        String content = notificationMessage.notificationExtras;
        try {
            // The notification extras must be a JSON object with an integer messageType. If the
            // text is not JSON or the key is missing, a JSONException is logged and nothing is
            // opened. Types other than 1 to 3 do nothing.
            JSONObject extras = new JSONObject(content);
            int messageType = extras.getInt("messageType");
            Bundle bundle = new Bundle();
            bundle.putInt("orderInfoId", extras.optInt("targetId"));
            Intent intent = new Intent();
            switch (messageType) {
                case 1:
                    intent.setClass(context, CustomerServiceActivity.class);
                    // NEW_TASK is required because this starts an activity from a receiver
                    // context, not from an activity. CLEAR_TOP reuses an existing
                    // CustomerServiceActivity and removes any activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 2:
                    Navigator.showPayment(bundle);
                    break;
                case 3:
                    Navigator.showRefund(bundle);
                    break;
            }

        } catch (JSONException e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushDispatcher.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage){
        JPushDispatcher.getInstance().onCheckTagOperatorResult(context, jPushMessage);

        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushDispatcher.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    /**
     * 处理连接
     * @param context
     */
    private void handleConnected(Context context) {

    }

    /**
     * 处理自定义消息
     * @param context
     * @param message
     */
    private void handleCustomMessage(Context context, CustomMessage message) {
        // The chat is reloaded only when the customer service screen is on top. Otherwise the
        // custom message is not used here.
        if(isActivityOnTop(CustomerServiceActivity.class, context)){
            AppManager appManager = AppManager.getInstance();
            // These casts assume that AppManager's current activity is the same
            // CustomerServiceActivity found on top, and that its presenter is a ChatPresenter.
            CustomerServiceActivity customerServiceActivity = (CustomerServiceActivity) appManager.currentActivity();
            ChatContract.ChatPresenter presenter = (ChatContract.ChatPresenter) customerServiceActivity.presenter;
            presenter.loadUnreadMessages();
        }
    }

    /**
     * 指定activity是否在栈顶
     * @param cls
     * @param context
     * @return
     */
    private boolean isActivityOnTop(Class cls,Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is requested, because only the top activity of the first task is checked.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // no running task means no activity can be on top
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String currentActivity = cn.getClassName();
        String clsActivity = cls.getName();
        // This compares fully qualified class names, so a subclass of cls does not count as a
        // match.
        if (currentActivity.equals(clsActivity)) {
            return true;
        }
        return false;
    }


}
