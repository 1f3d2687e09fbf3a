/*
 * Holds one month's sleep figures: averages, stage ratios, their differences and a list of
 * per-record entries. Every figure is a String, so any arithmetic or comparison needs parsing
 * first. Each accessor stores or returns the value unchanged, with no checks. Unlike several
 * models here, the class is not Serializable.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

public class MonthlyBean {

    private String avgSleepDuration;
    /**
     * Each Difference field pairs with the figure named before it; both are free text, and nothing
     * keeps them consistent.
     */
    private String avgSleepDifference;
    /**
     * The deep, light and wake-dream ratios are separate strings; nothing checks that they add up
     * to any total.
     */
    private String deepRatio;
    private String lightRatio;
    private String wakeDreamRatio;
    private String deepRatioDifference;
    private String lightRatioDifference;
    private String wakeDreamRatioDifference;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it show
     * up in this bean.
     */
    private List<MonthlyRecordBean> monthlyRecordList;

    public String getAvgSleepDuration() {
        return avgSleepDuration;
    }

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

    public List<MonthlyRecordBean> getMonthlyRecordList() {
        return monthlyRecordList;
    }

    public void setMonthlyRecordList(List<MonthlyRecordBean> monthlyRecordList) {
        this.monthlyRecordList = monthlyRecordList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null'; the list prints
        // through its elements' toString.
        return "MonthlyBean{" +
                "avgSleepDuration='" + avgSleepDuration + '\'' +
                ", avgSleepDifference='" + avgSleepDifference + '\'' +
                ", deepRatio='" + deepRatio + '\'' +
                ", lightRatio='" + lightRatio + '\'' +
                ", wakeDreamRatio='" + wakeDreamRatio + '\'' +
                ", deepRatioDifference='" + deepRatioDifference + '\'' +
                ", lightRatioDifference='" + lightRatioDifference + '\'' +
                ", wakeDreamRatioDifference='" + wakeDreamRatioDifference + '\'' +
                ", monthlyRecordList=" + monthlyRecordList +
                '}';
    }

}
