/*
 * Read-only entry with an id, the date text and a float score; nothing here checks the date
 * format.
 */
package com.torvinor.shuimian.m.model;

/**
 * One night of the month; dateStr is yyyy-MM-dd.
 */
public class MonthlyRecordBean {

    private int id;
    private String dateStr;
    private float score;

    public int getId() {
        return id;
    }

    public String getDateStr() {
        return dateStr;
    }

    public float getScore() {
        return score;
    }
}
