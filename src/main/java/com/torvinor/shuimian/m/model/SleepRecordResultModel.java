/*
 * Gathers the summary of one sleep session: timestamps, per-stage durations, snore statistics, a
 * score and a text remark, plus lists of stage, sleep-talk and apnoea segments and two storage
 * paths. Every accessor reads or replaces a field directly, with no checks or derived values, so
 * keeping the durations consistent with the lists is up to whoever fills the object. toString
 * flattens everything, including the lists, into one line.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;
import java.util.List;

/**
 * 睡眠结果统计数据
 */

public class SleepRecordResultModel implements Serializable {

    /**
     * startTime : 开始时间
     * endTime : 结束时间
     * asleepTime : 入睡时间
     * asleepDuration : 入睡时长(秒)
     * sleepDuration : 睡眠时长(秒)
     * deepDuration : 深睡时长(秒)
     * lightDuration : 浅睡时长(秒)
     * wakeDreamDuration : 醒梦时长(秒)
     * snoreDuration : 呼噜时间(秒)
     * snoreTimes : 打呼噜次数
     * snoreFreq : 呼噜频率
     * snoreDecibel : 呼噜分贝
     * bedtimeState : 就寝状态(string描述)
     * dreamState : 就寝状态id
     * remark : 睡眠总结语
     * score : 睡眠总评分
     * sleepStageList : 睡眠状态列表
     * somniloquyList : 梦呓状态列表
     * apnoeaList : 呼噜暂停列表
     * sleepRecordJsonPath : 睡眠状态文件存储路径
     * sleepRecordVoicePath : 睡眠音频文件存储路径(其中包括睡眠状态和梦呓和呼噜音频文件)
     */

    private long startTime;
    private long endTime;
    private long asleepTime;
    /**
     * Durations here are int seconds while startTime, endTime and asleepTime are long, so a 7-hour
     * sleep, for example, is stored as 25200 in sleepDuration.
     */
    private int asleepDuration;
    private int sleepDuration;
    private int deepDuration;
    private int lightDuration;
    private int wakeDreamDuration;
    /**
     * The only duration held as a long; the others are int, so sums that mix them are promoted to
     * long.
     */
    private long snoreDuration;
    private int snoreTimes;
    private int snoreFreq;
    private int snoreDecibel;
    private String bedtimeState;
    /**
     * The numeric counterpart to the text in bedtimeState; nothing here keeps the two matching.
     */
    private int dreamState;
    private String remark;
    /**
     * A float, so the score may carry a fraction, and toString prints it in Java float form, such
     * as 82.5.
     */
    private float score;
    /**
     * Absent from the field notes above; it defaults to 0 when the producer never sets it.
     */
    private int turnOverCount;
    /**
     * Elements are SleepItemStateModel, whose compareTo orders by start and then end, so this list
     * can be sorted chronologically in place. Nothing in this class sorts it.
     */
    private List<SleepItemStateModel> sleepStageList;
    /**
     * Shares its element type with sleepStageList, so sleep-talk entries carry the same start,
     * end, state and recording-path fields.
     */
    private List<SleepItemStateModel> somniloquyList;
    private List<ApnoeaModel> apnoeaList;
    private String sleepRecordJsonPath;
    private String sleepRecordVoicePath;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getAsleepTime() {
        return asleepTime;
    }

    public void setAsleepTime(long asleepTime) {
        this.asleepTime = asleepTime;
    }

    public int getAsleepDuration() {
        return asleepDuration;
    }

    public void setAsleepDuration(int asleepDuration) {
        this.asleepDuration = asleepDuration;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public int getDeepDuration() {
        return deepDuration;
    }

    public void setDeepDuration(int deepDuration) {
        this.deepDuration = deepDuration;
    }

    public int getLightDuration() {
        return lightDuration;
    }

    public void setLightDuration(int lightDuration) {
        this.lightDuration = lightDuration;
    }

    public int getWakeDreamDuration() {
        return wakeDreamDuration;
    }

    public void setWakeDreamDuration(int wakeDreamDuration) {
        this.wakeDreamDuration = wakeDreamDuration;
    }

    public long getSnoreDuration() {
        return snoreDuration;
    }

    public void setSnoreDuration(long snoreDuration) {
        this.snoreDuration = snoreDuration;
    }

    public int getSnoreTimes() {
        return snoreTimes;
    }

    public void setSnoreTimes(int snoreTimes) {
        this.snoreTimes = snoreTimes;
    }

    public int getSnoreFreq() {
        return snoreFreq;
    }

    public void setSnoreFreq(int snoreFreq) {
        this.snoreFreq = snoreFreq;
    }

    public int getSnoreDecibel() {
        return snoreDecibel;
    }

    public void setSnoreDecibel(int snoreDecibel) {
        this.snoreDecibel = snoreDecibel;
    }

    public String getBedtimeState() {
        return bedtimeState;
    }

    public void setBedtimeState(String bedtimeState) {
        this.bedtimeState = bedtimeState;
    }

    public int getDreamState() {
        return dreamState;
    }

    public void setDreamState(int dreamState) {
        this.dreamState = dreamState;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getTurnOverCount() {
        return turnOverCount;
    }

    public void setTurnOverCount(int turnOverCount) {
        this.turnOverCount = turnOverCount;
    }

    public List<SleepItemStateModel> getSleepStageList() {
        return sleepStageList;
    }

    /**
     * Stores the caller's list reference as is, and the getter hands the same reference back, so
     * later changes made through either side show up in this model; the other list setters behave
     * the same way.
     */
    public void setSleepStageList(List<SleepItemStateModel> sleepStageList) {
        this.sleepStageList = sleepStageList;
    }

    public List<SleepItemStateModel> getSomniloquyList() {
        return somniloquyList;
    }

    public void setSomniloquyList(List<SleepItemStateModel> somniloquyList) {
        this.somniloquyList = somniloquyList;
    }

    public List<ApnoeaModel> getApnoeaList() {
        return apnoeaList;
    }

    public void setApnoeaList(List<ApnoeaModel> apnoeaList) {
        this.apnoeaList = apnoeaList;
    }

    public String getSleepRecordJsonPath() {
        return sleepRecordJsonPath;
    }

    public void setSleepRecordJsonPath(String sleepRecordJsonPath) {
        this.sleepRecordJsonPath = sleepRecordJsonPath;
    }

    public String getSleepRecordVoicePath() {
        return sleepRecordVoicePath;
    }

    public void setSleepRecordVoicePath(String sleepRecordVoicePath) {
        this.sleepRecordVoicePath = sleepRecordVoicePath;
    }

    @Override
    public String toString() {
        // Lists print through List.toString, which calls each element's toString.
        // SleepItemStateModel does not override it, so stage and sleep-talk entries show as class
        // name and hash code, and a null list prints as null.
        return "SleepRecordResultModel{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", asleepTime=" + asleepTime +
                ", asleepDuration=" + asleepDuration +
                ", sleepDuration=" + sleepDuration +
                ", deepDuration=" + deepDuration +
                ", lightDuration=" + lightDuration +
                ", wakeDreamDuration=" + wakeDreamDuration +
                ", snoreDuration=" + snoreDuration +
                ", snoreTimes=" + snoreTimes +
                ", snoreFreq=" + snoreFreq +
                ", snoreDecibel=" + snoreDecibel +
                ", bedtimeState='" + bedtimeState + '\'' +
                ", dreamState=" + dreamState +
                ", remark='" + remark + '\'' +
                ", score=" + score +
                ", turnOverCount=" + turnOverCount +
                ", sleepStageList=" + sleepStageList +
                ", somniloquyList=" + somniloquyList +
                ", apnoeaList=" + apnoeaList +
                ", sleepRecordJsonPath='" + sleepRecordJsonPath + '\'' +
                ", sleepRecordVoicePath='" + sleepRecordVoicePath + '\'' +
                '}';
    }
}
