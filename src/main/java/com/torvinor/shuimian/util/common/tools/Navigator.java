/*
 * Static entry points that bring a fragment screen to the top of the main activity's stack. Each
 * method asks the activity for an existing instance of its fragment class. When none is found it
 * starts a new one from newInstance. Otherwise it starts the found instance again in SINGLETASK
 * mode, which in the fragmentation library pops the screens above it instead of pushing a
 * duplicate. Methods taking a Bundle also replace the reused instance's arguments. Every call goes
 * through the static mainActivity field.
 */
package com.torvinor.shuimian.util.common.tools;

import android.os.Bundle;

import com.torvinor.shuimian.appointment.v.AppointmentFragment;
import com.torvinor.shuimian.appointment.v.AppointmentResultsFragment;
import com.torvinor.shuimian.appointment.v.HistoryAppointmentFragment;
import com.torvinor.shuimian.appointment.v.PaymentFragment;
import com.torvinor.shuimian.appointment.v.RefundFragment;
import com.torvinor.shuimian.help.v.ArticleFragment;
import com.torvinor.shuimian.help.v.HelpsSearchFragment;
import com.torvinor.shuimian.help.v.WebFragment;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.my.v.AboutFragment;
import com.torvinor.shuimian.my.v.InformationFragment;
import com.torvinor.shuimian.my.v.OrderFragment;
import com.torvinor.shuimian.my.v.ThemeFragment;
import com.torvinor.shuimian.sleep.v.MessageFragment;
import com.torvinor.shuimian.sleep.v.SettingMusicAndTimeFragment;
import com.torvinor.shuimian.sleep.v.SleepRecordingFragment;
import com.torvinor.shuimian.sleep.v.SleepResultFragment;
import com.torvinor.shuimian.start.advertisement.v.AdvertisementFragment;
import com.torvinor.shuimian.start.v.GuideFragment;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.start.v.LoginStartFragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * mainActivity is read once, when this class is first loaded; if MainActivity.getInstance()
 * returns null then, every method here throws NullPointerException until the field is reassigned.
 */
public class Navigator {

    /**
     * The live MainActivity: set again by each new MainActivity as it starts.
     */
    public static MainActivity mainActivity = MainActivity.getInstance();

    /** 展示启动页 */
    public static void showAdvertisement(){
        // findFragment looks the class up in the activity's fragment stack and returns null when
        // no instance is there.
        AdvertisementFragment advertisementFragment = mainActivity.findFragment(AdvertisementFragment.class);
        if(advertisementFragment == null){
            // A new advertisement screen gets a null Bundle.
            mainActivity.start(AdvertisementFragment.newInstance(null));
        }else{
            // The existing instance keeps whatever arguments it was created with.
            mainActivity.start(advertisementFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示引导页 */
    public static void showGuide(){
        GuideFragment guideFragment = mainActivity.findFragment(GuideFragment.class);
        if(guideFragment == null){
            // Creating only when findFragment misses keeps this method from stacking a second
            // guide screen.
            mainActivity.start(GuideFragment.newInstance(null));
        }else{
            mainActivity.start(guideFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示登录开始页 */
    public static void showLoginStart(){
        LoginStartFragment loginStartFragment = mainActivity.findFragment(LoginStartFragment.class);
        if(loginStartFragment == null){
            // Nothing is passed to the login start screen on either branch.
            mainActivity.start(LoginStartFragment.newInstance(null));
        }else{
            mainActivity.start(loginStartFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示登录页 */
    public static void showLogin(){
        // Reuse leaves in place any Bundle that an earlier showLoginWithArgs call set, since this
        // path never clears it.
        LoginFragment loginFragment = mainActivity.findFragment(LoginFragment.class);
        if(loginFragment == null){
            mainActivity.start(LoginFragment.newInstance(null));
        }else{
            mainActivity.start(loginFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示登录页带Bundle */
    public static void showLoginWithArgs(Bundle args){
        // Looks up the same LoginFragment class as showLogin, so both methods lead to one shared
        // instance when it is in the stack.
        LoginFragment loginFragment = mainActivity.findFragment(LoginFragment.class);
        if(loginFragment == null){
            mainActivity.start(LoginFragment.newInstance(args));
        }else{
            // setArguments throws IllegalStateException once the fragment's state has been saved,
            // so this branch needs to run before the activity saves its state.
            loginFragment.setArguments(args);
            // The reused fragment sees the new Bundle only where it calls getArguments again;
            // values it read earlier stay as they were.
            mainActivity.start(loginFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示支付页 */
    public static void showPayment(Bundle args){
        PaymentFragment paymentFragment = mainActivity.findFragment(PaymentFragment.class);
        if(paymentFragment == null){
            mainActivity.start(PaymentFragment.newInstance(args));
        }else{
            // setArguments replaces the old Bundle outright, so keys from an earlier payment that
            // the new Bundle lacks are dropped, not merged.
            paymentFragment.setArguments(args);
            mainActivity.start(paymentFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示退款页 */
    public static void showRefund(Bundle args){
        RefundFragment refundFragment = mainActivity.findFragment(RefundFragment.class);
        if(refundFragment == null){
            mainActivity.start(RefundFragment.newInstance(args));
        }else{
            // A null args clears the reused refund screen's previous arguments.
            refundFragment.setArguments(args);
            mainActivity.start(refundFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示正在录音页面 */
    public static void showSleepRecording(){
        SleepRecordingFragment sleepRecordingFragment = mainActivity.findFragment(SleepRecordingFragment.class);
        if(sleepRecordingFragment == null){
            // This factory takes no parameters, and the reused recording screen below is given
            // none either.
            mainActivity.start(SleepRecordingFragment.newInstance());
        }else{
            mainActivity.start(sleepRecordingFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示音乐与时间设置页面 */
    public static void showMusicAndTimeSettings(){
        SettingMusicAndTimeFragment settingMusicAndTimeFragment = mainActivity.findFragment(SettingMusicAndTimeFragment.class);
        if(settingMusicAndTimeFragment == null){
            // Like the recording screen, the settings screen gets no caller data on either branch.
            mainActivity.start(SettingMusicAndTimeFragment.newInstance());
        }else{
            mainActivity.start(settingMusicAndTimeFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示预约页面 */
    public static void showAppointment(Bundle args){
        // Booking, results and history each keep their own instance, since each is looked up by
        // its own class.
        AppointmentFragment appointmentFragment = mainActivity.findFragment(AppointmentFragment.class);
        if(appointmentFragment == null){
            mainActivity.start(AppointmentFragment.newInstance(args));
        }else{
            appointmentFragment.setArguments(args);
            mainActivity.start(appointmentFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示预约结果页面 */
    public static void showAppointmentResults(Bundle args){
        AppointmentResultsFragment appointmentResultsFragment = mainActivity.findFragment(AppointmentResultsFragment.class);
        if(appointmentResultsFragment == null){
            mainActivity.start(AppointmentResultsFragment.newInstance(args));
        }else{
            appointmentResultsFragment.setArguments(args);
            mainActivity.start(appointmentResultsFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示历史预约页面 */
    public static void showHistoryAppointment(Bundle args){
        HistoryAppointmentFragment historyAppointmentFragment = mainActivity.findFragment(HistoryAppointmentFragment.class);
        if(historyAppointmentFragment == null){
            mainActivity.start(HistoryAppointmentFragment.newInstance(args));
        }else{
            historyAppointmentFragment.setArguments(args);
            mainActivity.start(historyAppointmentFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示订单页面 */
    public static void showOrders(){
        OrderFragment orderFragment = mainActivity.findFragment(OrderFragment.class);
        if(orderFragment == null){
            // newInstance(null) here and the no-parameter newInstance of the sleep screens both
            // start a fresh screen without caller data.
            mainActivity.start(OrderFragment.newInstance(null));
        }else{
            mainActivity.start(orderFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示关于页面 */
    public static void showAbout(){
        AboutFragment aboutFragment = mainActivity.findFragment(AboutFragment.class);
        if(aboutFragment == null){
            mainActivity.start(AboutFragment.newInstance(null));
        }else{
            mainActivity.start(aboutFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示个人信息页面 */
    public static void showInformation(){
        InformationFragment informationFragment = mainActivity.findFragment(InformationFragment.class);
        if(informationFragment == null){
            mainActivity.start(InformationFragment.newInstance(null));
        }else{
            mainActivity.start(informationFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示睡眠结果页面 */
    public static void showSleepResult(Bundle args){
        SleepResultFragment sleepResultFragment = mainActivity.findFragment(SleepResultFragment.class);
        if(sleepResultFragment == null){
            mainActivity.start(SleepResultFragment.newInstance(args));
        }else{
            // A sleep result screen already in the stack is shown again with the new result Bundle
            // rather than duplicated.
            sleepResultFragment.setArguments(args);
            mainActivity.start(sleepResultFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示消息中心页面 */
    public static void showMessages(){
        MessageFragment messageFragment = mainActivity.findFragment(MessageFragment.class);
        if(messageFragment == null){
            // Messages, theme and help search take no Bundle, so their reused instances come back
            // with their old arguments.
            mainActivity.start(MessageFragment.newInstance(null));
        }else{
            mainActivity.start(messageFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示主题页面 */
    public static void showTheme(){
        ThemeFragment themeFragment = mainActivity.findFragment(ThemeFragment.class);
        if(themeFragment == null){
            mainActivity.start(ThemeFragment.newInstance(null));
        }else{
            mainActivity.start(themeFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示文章页面 */
    public static void showArticle(Bundle args){
        ArticleFragment articleFragment = mainActivity.findFragment(ArticleFragment.class);
        if(articleFragment == null){
            mainActivity.start(ArticleFragment.newInstance(args));
        }else{
            // Opening a different article while one is in the stack swaps its Bundle and, through
            // SINGLETASK, closes the screens stacked above it.
            articleFragment.setArguments(args);
            mainActivity.start(articleFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示帮助搜索页面 */
    public static void showHelpSearch(){
        HelpsSearchFragment helpsSearchFragment = mainActivity.findFragment(HelpsSearchFragment.class);
        if(helpsSearchFragment == null){
            mainActivity.start(HelpsSearchFragment.newInstance(null));
        }else{
            mainActivity.start(helpsSearchFragment, ISupportFragment.SINGLETASK);
        }
    }

    /** 展示Web页面 */
    public static void showWeb(Bundle args){
        WebFragment webFragment = mainActivity.findFragment(WebFragment.class);
        if(webFragment == null){
            mainActivity.start(WebFragment.newInstance(args));
        }else{
            // The single web screen receives each new Bundle, and the screens above it are popped
            // when it is brought back.
            webFragment.setArguments(args);
            mainActivity.start(webFragment, ISupportFragment.SINGLETASK);
        }
    }

}
