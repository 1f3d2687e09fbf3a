/*
 * Checks AlarmPlayer.checkAlarm against the stored alarm time by listening on the default
 * EventBus. The nested Events subscriber records the what value of every MessageEvent posted while
 * it is registered. @After unregisters it, so the shared bus does not keep it between tests. The
 * media player is given fake media info so playback can start under Robolectric. Its private
 * player field is then read by reflection to confirm it is playing.
 */
package com.torvinor.shuimian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.torvinor.shuimian.m.service.messages.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The wake-up alarm: rings once when the clock reaches the stored " alarmClock". */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlayerTest {

    public static class Events {
        public final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            seen.add(event.getWhat());
        }
    }

    private final Events events = new Events();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void ringsOnceAtTheStoredMinuteOnly() throws Exception {
        // Robolectric's MediaPlayer needs media info for a data source before it can prepare. This
        // gives every source 1000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EventBus.getDefault().register(events);
        AlarmPlayer alarm = new AlarmPlayer(RuntimeEnvironment.getApplication());

        // First no alarm is stored, then one two minutes ahead. At HH:mm resolution two minutes
        // ahead is always a different minute, so neither call may post an event.
        alarm.checkAlarm();
        SpUtils.put(" alarmClock", new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 120_000)));
        alarm.checkAlarm();
        assertEquals(0, events.seen.size());

        // Set to the current minute: two calls in that minute must give exactly one event, with
        // what 3, and leave the player playing.
        SpUtils.put(" alarmClock", new SimpleDateFormat("HH:mm").format(new Date()));
        alarm.checkAlarm();
        alarm.checkAlarm();
        assertEquals(1, events.seen.size());
        assertEquals(3, (int) events.seen.get(0));
        Field player = AlarmPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(alarm)).isPlaying());
        alarm.stop();
    }
}
