/*
 * Holds one sampled moment of a recording: an int second offset, a text timestamp, a decibel level
 * and an int moved flag, with plain accessors and a one-line toString. SleepSnoreModel reads
 * getSecond from the first and last samples in a list to set its own bounds.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

/**
 * 睡眠分析自定义
 */

public class SleepRecordingModel implements Serializable {

    /**
     * second : 秒
     * time : 时间戳
     * db : 分贝
     * moved: 是否翻身
     */

    private int second;
    private String time;
    private int db;
    private int moved;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getDb() {
        return db;
    }

    public void setDb(int db) {
        this.db = db;
    }

    public int getMoved() {
        return moved;
    }

    public void setMoved(int moved) {
        this.moved = moved;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SleepRecordingModel{" +
                "second=" + second +
                ", time='" + time + '\'' +
                ", db=" + db +
                ", moved=" + moved +
                '}';
    }
}
