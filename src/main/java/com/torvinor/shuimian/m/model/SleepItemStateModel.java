/*
 * Holds one timed sleep segment (state id, start, end and a recording path) and orders segments by
 * start, then by end, so a list of them can be sorted chronologically with Collections.sort.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

/**
 * 睡眠状态
 */

public class SleepItemStateModel implements Serializable, Comparable<SleepItemStateModel> {

    /**
     * recordingPath : 录音文件路径
     * sleepState : 睡眠状态id
     * sleepStageStart : 状态开始时间
     * sleepStageEnd : 状态结束时间
     */

    private String recordingPath;
    private int sleepState;
    private long sleepStageStart;
    private long sleepStageEnd;

    public String getRecordingPath() {
        return recordingPath;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }

    public long getSleepStageStart() {
        return sleepStageStart;
    }

    public void setSleepStageStart(long sleepStageStart) {
        this.sleepStageStart = sleepStageStart;
    }

    public long getSleepStageEnd() {
        return sleepStageEnd;
    }

    public void setSleepStageEnd(long sleepStageEnd) {
        this.sleepStageEnd = sleepStageEnd;
    }

    @Override
    public int compareTo(SleepItemStateModel o) {
        // Subtracts the starts and narrows the long difference to int, and only the sign of the
        // result matters. For example, starts of 1000 and 1500 give -500, which places this
        // segment first.
        int num = (int) (this.getSleepStageStart() - o.getSleepStageStart());
        // Equal starts fall back to comparing ends, so two segments tie only when both bounds
        // match.
        if (num == 0)
            return (int)(this.getSleepStageEnd() - o.getSleepStageEnd());
        return num;
    }
}
