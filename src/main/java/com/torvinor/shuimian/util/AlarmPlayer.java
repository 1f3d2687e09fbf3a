package com.torvinor.shuimian.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.util.common.tools.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * Plays the alarm ring in a loop by handing playback from one MediaPlayer to the next.
 */
public class AlarmPlayer {

    private MediaPlayer player;
    private MediaPlayer nextPlayer;
    private Context context;
    public static AlarmPlayer instance;
    private int alarmRingRes;
    private boolean alarmTriggered = false;

    public AlarmPlayer(Context context) {
        // Each new instance replaces the static one, so the last one constructed wins.
        AlarmPlayer.instance = this;
        this.context = context;
        this.alarmRingRes = R.raw.naozhong;
    }

    /**
     * Returns null until some AlarmPlayer has been constructed.
     */
    public static AlarmPlayer getInstance() {
        synchronized (AlarmPlayer.class) {
            if (AlarmPlayer.instance == null) {
                return null;
            }
            return AlarmPlayer.instance;
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        player = MediaPlayer.create(context, alarmRingRes);
        // create() has already prepared the player, so it starts at once.
        player.start();
        prepareNext();
    }

    /**
     * 准备下一个播放器
     */
    private void prepareNext() {
        // Chains a second player for gapless playback. When the current one completes, it is
        // released, the next becomes current, and a fresh next is queued. This repeats until stop.
        nextPlayer = MediaPlayer.create(context, alarmRingRes);
        player.setNextMediaPlayer(nextPlayer);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                player = nextPlayer;
                prepareNext();
            }
        });
    }

    public void checkAlarm() {
        // The preference key starts with a space, so the writer must use exactly " alarmClock".
        if (SpUtils.contains(" alarmClock")) {
            String alarmTime = SpUtils.get(" alarmClock", "").toString();
            // Expects "HH:mm", for example "07:30", which gives hour 7 and minute 30.
            String[] split = alarmTime.split("\\:");
            String hour = split[0];
            String minute = split[1];
            int alarmHour = Integer.parseInt(hour);
            int alarmMinute = Integer.parseInt(minute);
            Calendar c = Calendar.getInstance();
            int sysHour = c.get(Calendar.HOUR_OF_DAY);
            int sysMinute = c.get(Calendar.MINUTE);
            // A match needs the same hour and minute, so this must be polled at least once a
            // minute. alarmTriggered keeps it to one ring per match and is cleared once the
            // minute has passed, so a later alarm rings again.
            if (alarmHour == sysHour && alarmMinute == sysMinute && !alarmTriggered) {
                alarmTriggered = true;
                LogUtil.log("AlarmClockUtils >>>闹钟响起");
                play();
                EventBus.getDefault().post(MessageEvent.of(3));
            } else if (alarmHour != sysHour || alarmMinute != sysMinute) {
                alarmTriggered = false;
            }
        }
    }

    /**
     * Stops both players but does not release them.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
        if (nextPlayer != null) {
            nextPlayer.stop();
        }
    }
}
