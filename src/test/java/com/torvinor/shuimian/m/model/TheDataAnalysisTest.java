/*
 * Checks the sleep analysis against made-up nights. Each case builds one sample per second with
 * chosen decibels and turn flags. It writes them as a JSON array to night.json under the
 * audiobooks path, then constructs TheDataAnalysis with a start time at the given hour. The result
 * model is then read back through a static getter, so the constructor must run before it is read.
 */
package com.torvinor.shuimian.m.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

/** A night's analysis from the per-second json MusicService writes: stages and score. */
@RunWith(RobolectricTestRunner.class)
public class TheDataAnalysisTest {

    /** Two hours, one sample a second, all at 30 dB and still, with a 60 dB plateau at 1000-1010 s. */
    private static SleepRecordResultModel analyse(int hourOfDay, boolean plateau) throws Exception {
        // The plateau covers seconds 1000 to 1010 inclusive, which is eleven samples at 60 dB.
        // With plateau false, every second is 30 dB.
        return analyse(hourOfDay, s -> plateau && s >= 1000 && s <= 1010 ? 60 : 30);
    }

    /** Two still hours, one sample a second, at the decibels given for each second. */
    private static SleepRecordResultModel analyse(int hourOfDay, IntUnaryOperator db) throws Exception {
        // Uses 7200 samples, seconds 0 to 7199, and a predicate that never marks a turn.
        return analyse(hourOfDay, 7200, db, s -> false);
    }

    /** A night of this many seconds, one sample a second, with these decibels and turns. */
    private static SleepRecordResultModel analyse(int hourOfDay, int seconds, IntUnaryOperator db, IntPredicate moved) throws Exception {
        // Each sample's index doubles as its second, so the list is in time order with no gaps.
        List<SleepRecordingModel> night = new ArrayList<>();
        for (int s = 0; s < seconds; s++) {
            SleepRecordingModel m = new SleepRecordingModel();
            m.setSecond(s);
            m.setDb(db.applyAsInt(s));
            // The moved flag is stored as 1 or 0, not as a boolean.
            m.setMoved(moved.test(s) ? 1 : 0);
            night.add(m);
        }
        // mkdirs makes sure the folder exists before the writer opens the file. The file name
        // matches the "night" passed to TheDataAnalysis below.
        File dir = new File(StoragePaths.getAudiobooksPath());
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "night.json"))) {
            out.write(new Gson().toJson(night));
        }
        // Only the hour and minute are set, so the start keeps today's date and the current
        // seconds and milliseconds.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hourOfDay);
        start.set(Calendar.MINUTE, 0);
        // The start is passed in whole seconds, for example an epoch millisecond value of
        // 1,700,000,000,123 becomes 1,700,000,000.
        new TheDataAnalysis("night", start.getTimeInMillis() / 1000);
        return TheDataAnalysis.getSleepRecordResultModel();
    }

    @Test
    public void stillNightIsDeepSleepFromOnsetAndItsScoreFollowsTheBedtime() throws Exception {
        // At 22:00 with no noise and no turns, onset comes 600 s in. Deep sleep then runs from 600
        // s to the last sample at 7199 s, which is 6599 s, and there is no light sleep.
        SleepRecordResultModel evening = analyse(22, false);
        assertEquals(600, evening.getAsleepDuration());
        assertEquals(0, evening.getTurnOverCount());
        assertEquals(7199 - 600, evening.getDeepDuration());
        assertEquals(0, evening.getLightDuration());
        assertEquals(78f, evening.getScore(), 0.001f);
        // 03:00 is late: the bedtime part drops from 20 to its floor of 5.
        assertEquals(63f, analyse(3, false).getScore(), 0.001f);
    }

    @Test
    public void loudPlateauWithoutSnorePeaksIsAWakeDreamSpan() throws Exception {
        // The 60 dB plateau gives no snores. The expected stage of state 3 runs from 999 to 1008,
        // and 1008 − 999 = 9 matches the wake dream duration.
        SleepRecordResultModel r = analyse(22, true);
        assertEquals(0, r.getSnoreTimes());
        assertEquals(9, r.getWakeDreamDuration());
        boolean wake = false;
        for (SleepItemStateModel stage : r.getSleepStageList()) {
            // The loop ORs the checks together, so one matching stage anywhere in the list is
            // enough.
            wake |= stage.getSleepState() == 3 && stage.getSleepStageStart() == 999 && stage.getSleepStageEnd() == 1008;
        }
        assertEquals(true, wake);
    }

    @Test
    public void snoreDecibelIsTheLoudestSnorePeak() throws Exception {
        // Snores every 5 s from 1000 s to 1300 s: 72 dB over a 40 dB background, one 75 dB.
        SleepRecordResultModel r = analyse(22, s -> s >= 1000 && s <= 1300 && s % 5 == 0 ? (s == 1100 ? 75 : 72) : 40);
        // Peaks at 1000, 1005, …, 1300 give (1300 − 1000) / 5 + 1 = 61 snores.
        assertEquals(61, r.getSnoreTimes());
        // All other peaks are 72 dB, so the 75 dB peak at 1100 s is the maximum.
        assertEquals(75, r.getSnoreDecibel());
    }

    @Test
    public void fallingAsleepInAnHourOrMoreScoresTheFloorOfTwo() throws Exception {
        // Six hours from 13:00, turning every 5 minutes until 45 or 55 minutes in (asleep 10
        // minutes after the last turn) and once more at the end: only the wait differs.
        float at55 = analyse(13, 21600, s -> 30, s -> s % 300 == 0 && s <= 2700 || s == 21500).getScore();
        // Here the last turn in the chain is at 3300 s, so onset is at 3900 s, 65 minutes in.
        // Equal scores show the wait part has hit its floor.
        float at65 = analyse(13, 21600, s -> 30, s -> s % 300 == 0 && s <= 3300 || s == 21500).getScore();
        assertEquals(at55, at65, 0.001f);
    }

    @Test
    public void aChainOfTurnOversIsLightUntilTenMinutesAfterItsLastOne() throws Exception {
        // Two still hours with turns at 3000 s and 3600 s: one light span from the first turn to
        // ten minutes after the second.
        SleepRecordResultModel r = analyse(22, 7200, s -> 30, s -> s == 3000 || s == 3600);
        // 4200 is the last turn at 3600 s plus 600 s. The turn at 3000 s opens the span, so it
        // lasts 1200 s.
        assertEquals(4200 - 3000, r.getLightDuration());
    }

    @Test
    public void aLoudSpanFarFromTheSnoringStaysAWakeDreamSpan() throws Exception {
        // A 60 dB plateau at 1000-1010 s and snores every 5 s from 5000 s to 5300 s.
        SleepRecordResultModel r = analyse(22, s -> s >= 1000 && s <= 1010 ? 60 : s >= 5000 && s <= 5300 && s % 5 == 0 ? 72 : 30);
        boolean wake = false;
        for (SleepItemStateModel stage : r.getSleepStageList()) {
            // Only the start is checked here: the stage at 999 s must still be state 3 even though
            // there are snores later in the night.
            wake |= stage.getSleepState() == 3 && stage.getSleepStageStart() == 999;
        }
        assertEquals(true, wake);
    }
}
