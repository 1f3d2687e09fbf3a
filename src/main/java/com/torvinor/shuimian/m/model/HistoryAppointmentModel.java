/*
 * Read-only record with an id, a result code and the created time as a long. An unset
 * appointmentResult is 0, which is the same value as booking.
 */
package com.torvinor.shuimian.m.model;

/**
 * One appointment of an order: appointmentResult 0 booking, 1 succeeded, 2 failed.
 */
public class HistoryAppointmentModel {

    private int id;
    private int appointmentResult;
    private long created;

    public int getId() {
        return id;
    }

    public int getAppointmentResult() {
        return appointmentResult;
    }

    public long getCreated() {
        return created;
    }
}
