// Stand-in for the JPush library (not served here): no push connection is made. Alias set and
// delete succeed locally and are answered, on the main thread, through onAliasOperatorResult of
// each JPushMessageReceiver subclass the app's manifest declares.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    /**
     * Empty here, so no push service starts; the JPush SDK's init starts its push connection.
     */
    public static void init(Context context) {
    }

    /**
     * Always answers success (error code 0) without a server; JPush can answer nonzero.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        answerAlias(context, new JPushMessage(sequence, alias, 0));
    }

    public static void deleteAlias(Context context, int sequence) {
        answerAlias(context, new JPushMessage(sequence, null, 0));
    }

    private static void answerAlias(Context context, JPushMessage message) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ActivityInfo[] receivers = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
                for (ActivityInfo info : receivers == null ? new ActivityInfo[0] : receivers) {
                    Class<?> type = Class.forName(info.name);
                    if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                        ((JPushMessageReceiver) type.newInstance()).onAliasOperatorResult(app, message);
                    }
                }
            } catch (Exception e) {
                Log.w("JPushInterface", "alias answer not delivered", e);
            }
        });
    }
}
