/*
 * Holds one week's sleep summary: average duration, stage ratios and their changes against the
 * previous week, all as text, plus a list of WeeklyRecordBean entries for the individual days.
 * Accessors read or replace fields with no checks or conversion, so any numeric work on the ratios
 * or differences means parsing the strings first. toString is declared before the fields, which
 * Java allows, and it reports every field.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

public class WeeklyBean {


    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null shows as 'null'. The list
        // prints through List.toString, which uses WeeklyRecordBean.toString for each day, for
        // example [WeeklyRecordBean{id=1, deepDuration=3600, lightDuration=7200,
        // wakeDreamDuration=600, dayOfWeek='Mon'}].
        return "WeeklyBean{" +
                "avgSleepDuration='" + avgSleepDuration + '\'' +
                ", avgSleepDifference='" + avgSleepDifference + '\'' +
                ", deepRatio='" + deepRatio + '\'' +
                ", lightRatio='" + lightRatio + '\'' +
                ", wakeDreamRatio='" + wakeDreamRatio + '\'' +
                ", deepRatioDifference='" + deepRatioDifference + '\'' +
                ", lightRatioDifference='" + lightRatioDifference + '\'' +
                ", wakeDreamRatioDifference='" + wakeDreamRatioDifference + '\'' +
                ", weeklyRecordList=" + weeklyRecordList +
                '}';
    }

    /**
     * 	平均睡眠时长,单位(小时)
     */
    private String avgSleepDuration;
    /**
     * 平均睡眠时间差值,与上周相比
     */
    private String avgSleepDifference;
    /**
     * 深睡百分比占比,与上周比
     */
    private String deepRatio;
    /**
     * 浅睡百分比占比,与上周比
     */
    private String lightRatio;
    /**
     * 醒梦百分比占比,与上周比
     */
    private String wakeDreamRatio;
    /**
     * 深睡百分比占比差值,与上周相比
     */
    private String deepRatioDifference;
    /**
     * 浅睡百分比占比差值,与上周相比
     */
    private String lightRatioDifference;
    /**
     * 醒梦百分比占比差值,与上周相比
     */
    private String wakeDreamRatioDifference;

    /**
     * 	每日睡眠记录列表
     */
    private List<WeeklyRecordBean> weeklyRecordList;


    public String getAvgSleepDuration() {
        return avgSleepDuration;
    }

    /**
     * Stored as text rather than a number, so a value such as "7.5" must be parsed before it can
     * be averaged or compared.
     */
    public void setAvgSleepDuration(String avgSleepDuration) {
        this.avgSleepDuration = avgSleepDuration;
    }

    public String getAvgSleepDifference() {
        return avgSleepDifference;
    }

    public void setAvgSleepDifference(String avgSleepDifference) {
        this.avgSleepDifference = avgSleepDifference;
    }

    public String getDeepRatio() {
        return deepRatio;
    }

    public void setDeepRatio(String deepRatio) {
        this.deepRatio = deepRatio;
    }

    public String getLightRatio() {
        return lightRatio;
    }

    public void setLightRatio(String lightRatio) {
        this.lightRatio = lightRatio;
    }

    public String getWakeDreamRatio() {
        return wakeDreamRatio;
    }

    public void setWakeDreamRatio(String wakeDreamRatio) {
        this.wakeDreamRatio = wakeDreamRatio;
    }

    public String getDeepRatioDifference() {
        return deepRatioDifference;
    }

    public void setDeepRatioDifference(String deepRatioDifference) {
        this.deepRatioDifference = deepRatioDifference;
    }

    public String getLightRatioDifference() {
        return lightRatioDifference;
    }

    public void setLightRatioDifference(String lightRatioDifference) {
        this.lightRatioDifference = lightRatioDifference;
    }

    public String getWakeDreamRatioDifference() {
        return wakeDreamRatioDifference;
    }

    public void setWakeDreamRatioDifference(String wakeDreamRatioDifference) {
        this.wakeDreamRatioDifference = wakeDreamRatioDifference;
    }

    public List<WeeklyRecordBean> getWeeklyRecordList() {
        return weeklyRecordList;
    }

    /**
     * Keeps the caller's list reference, and the getter returns that same list, so edits made
     * through either side change this summary.
     */
    public void setWeeklyRecordList(List<WeeklyRecordBean> weeklyRecordList) {
        this.weeklyRecordList = weeklyRecordList;
    }
}
