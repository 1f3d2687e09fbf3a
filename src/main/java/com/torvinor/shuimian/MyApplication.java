/*
 * Application subclass whose onCreate stores the singleton instance, builds a Handler on the main
 * looper, opens the "shuimian" preference store through SpUtils and prepares the storage paths.
 * The static getters then hand that context and handler to code that has no context of its own,
 * such as AppContext. The string constants name the preference keys read and written elsewhere.
 * The profile is an instance field kept only in memory, so it is null again after a process
 * restart until someone sets it.
 */
package com.torvinor.shuimian;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.storage.UploadManager;
import com.torvinor.shuimian.m.model.PersonalInfoBean;
import com.torvinor.shuimian.m.model.StartScreenModel;
import com.torvinor.shuimian.network.ServerUrl;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

/**
 * The application: sets up SharedPreferences and the storage paths, keeps the main-thread handler,
 * the Qiniu upload manager and the logged-in user's profile.
 */
public class MyApplication extends Application {

    /**
     * SharedPreferences keys of the start-screen ad (AdService, AdvertisementFragment).
     */
    public static final String ID = StartScreenModel.ID;
    public static final String TYPE = "StartType";
    public static final String START_SCREEN = "StartScreen";
    public static final String START_SCREEN_LIST = "StartScreenList";
    public static final String START_SCREEN_VIDEO = "StartScreenVideo";
    public static final String SKIP_DURATION = "SkipDuration";
    public static final String LAST_INTERVAL = "LastInterval";
    public static final String LAST_INTERVAL_TIME = "LastIntervalTime";
    public static final String JUMP_TYPE = "JumpType";
    public static final String TARGET_CONTENT = "TargetContent";
    /**
     * Sent as appName when the start screen is fetched.
     */
    public static final String APP_NAME = "shuimian";

    /**
     * Built once by ServerUrl.uploadManager when the class is loaded, which is before onCreate
     * runs, and shared by every upload that reads this field.
     */
    public static UploadManager uploadManager = ServerUrl.uploadManager();

    private static MyApplication instance;
    private static Handler handler;
    private PersonalInfoBean personalInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext is non-null for everything that runs after this line, including
        // the two init calls below.
        instance = this;
        // Binding to Looper.getMainLooper means runnables posted through getHandler from any
        // thread run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        SpUtils.init(this, "shuimian");
        StoragePaths.init();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
    }
}
