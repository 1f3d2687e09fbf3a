/*
 * Wraps a run of SleepRecordingModel samples. setStartTime and setEndTime take a list argument
 * rather than the stored list, and pad its first and last second by time (3). Call both before
 * setTotalTime(getStartTime(), getEndTime()).
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;
import java.util.List;

/**
 * 睡眠分析自定义
 */

public class SleepSnoreModel implements Serializable {

    private int startTime;
    private int endTime;
    private int time =3;
    private int totalTime;
    private List<SleepRecordingModel> list;

    public List<SleepRecordingModel> getList() {
        return list;
    }

    public void setList(List<SleepRecordingModel> list) {
        this.list = list;
    }

    public int getStartTime() {
        return startTime;
    }
    public int getEndTime() {
        return endTime ;
    }
    public int getTotalTime() {
        return totalTime ;
    }

    public void setEndTime(List<SleepRecordingModel> list) {
        if (list != null && list.size() != 0){
            // For example, seconds 100 to 130 give start 97, end 133 and total 36; a null or empty
            // list keeps the old value.
            endTime = list.get(list.size()-1).getSecond() + time;
        }
    }

    public void setStartTime(List<SleepRecordingModel> list) {
        if (list != null && list.size() != 0){
            startTime = list.get(0).getSecond() - time;
        }
    }

    public void setTotalTime(int startTime,int endTime){
            totalTime = endTime - startTime;
    }

}
