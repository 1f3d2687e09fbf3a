/*
 * Read-only wrapper of one int id; it has no setter, so it stays 0 unless filled from outside.
 */
package com.torvinor.shuimian.m.model;

/**
 * The id of a saved sleep record.
 */
public class SleepIdModel {

    private int id;

    public int getId() {
        return id;
    }
}
