/*
 * Shared setup for the app tests. server() starts one LocalServer lazily, and on every call it
 * sets the server property and the io scheduler again, so it also covers a test that cleared them;
 * login() and startMain() call it first. login() makes the same two API calls as a real sign-in.
 * startMain() re-enables clicks before building the activity and idles the main looper afterwards,
 * so work posted during setup has run when the test asserts.
 */
package com.torvinor.shuimian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.m.model.LoginBean;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import localserver.LocalServer;

/** One local server for the whole run, the setting pointed at it, and the app started as its host does. */
public final class TestSupport {
    private static LocalServer server;

    /** The running local server; io work runs in place so a test sees its answers after idling the main looper. */
    public static LocalServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port, and url() carries the one chosen.
            server = LocalServer.start(0);
        }
        System.setProperty("shuimian.server", server.url());
        // Trampoline runs io-scheduled work on the calling thread, so request results arrive
        // without a worker thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        return server;
    }

    /** Logs the phone in through the app's own API calls and stores the token where LoginPresenter does. */
    public static String login(String phone) {
        server();
        ApiClient.getApi().sendVerifyCode(phone).blockingFirst();
        // The code comes back from the server, which noted it when sendVerifyCode ran just above.
        BaseBean<LoginBean> bean = ApiClient.getApi().loginRegister(phone, server.lastSmsCode(phone)).blockingFirst();
        SpUtils.put("token", bean.getData().getToken());
        return bean.getData().getToken();
    }

    /** Builds MainActivity (created, started, resumed). */
    public static MainActivity startMain() {
        server();
        enableClicks();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Butterknife's click debounce is static: a click left pending by an earlier test would swallow the next ones. */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
