/*
 * Holds one day's stage durations (deep, light and wake-dream) with an int id and a weekday label,
 * and appears inside WeeklyBean's list. Accessors store and return values unchanged.
 */
package com.torvinor.shuimian.m.model;

public class WeeklyRecordBean {
    @Override
    public String toString() {
        // Prints durations as bare ints and quotes dayOfWeek, for example WeeklyRecordBean{id=2,
        // deepDuration=90, lightDuration=240, wakeDreamDuration=30, dayOfWeek='Tue'}. Unset ints
        // show as 0. This is the text WeeklyBean.toString shows for each day.
        return "WeeklyRecordBean{" +
                "id=" + id +
                ", deepDuration=" + deepDuration +
                ", lightDuration=" + lightDuration +
                ", wakeDreamDuration=" + wakeDreamDuration +
                ", dayOfWeek='" + dayOfWeek + '\'' +
                '}';
    }

    /**
     *  id
     */
    private int id ;
    /**
     * 深睡时长
     */
    private int deepDuration ;
    /**
     * 浅睡时长
     */
    private int lightDuration ;
    /**
     * 醒梦时长
     */
    private int wakeDreamDuration ;
    /**
     * 星期
     */
    private String dayOfWeek ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
