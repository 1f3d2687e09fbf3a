/*
 * Read-only row with a float score and a weekday label. Durations must be converted for display:
 * sleepDuration 27000 is 27000 / 3600 = 7.5 hours.
 */
package com.torvinor.shuimian.m.model;

/**
 * One night in the day list; sleepDuration, startTime and endTime are in seconds.
 */
public class RecordsDayBean {

    private int id;
    private float score;
    private int sleepDuration;
    private String dayOfWeek;
    private int startTime;
    private int endTime;

    public int getId() {
        return id;
    }

    public float getScore() {
        return score;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
