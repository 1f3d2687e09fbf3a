/*
 * Serializable pair of int bounds with plain accessors; nothing checks that apnoeaStart is not
 * after apnoeaEnd, and both read as 0 until set.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

public class ApnoeaModel implements Serializable{

    private int apnoeaStart;
    private int apnoeaEnd;

    public int getApnoeaStart() {
        return apnoeaStart;
    }

    public void setApnoeaStart(int apnoeaStart) {
        this.apnoeaStart = apnoeaStart;
    }

    public int getApnoeaEnd() {
        return apnoeaEnd;
    }

    public void setApnoeaEnd(int apnoeaEnd) {
        this.apnoeaEnd = apnoeaEnd;
    }

    @Override
    public String toString() {
        return "ApnoeaModel{" +
                "apnoeaStart=" + apnoeaStart +
                ", apnoeaEnd=" + apnoeaEnd +
                '}';
    }
}
