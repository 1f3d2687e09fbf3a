/*
 * Holds a pair of int markers that bound one sleep-talk episode, with plain accessors and a
 * toString that prints both. It is Serializable, and nothing here checks that the end does not
 * come before the start.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

/**
 * 睡眠分析自定义
 */

public class SomniloquyModel implements Serializable {

    /**
     *SomniloquyStart: 梦呓开始状态
     * SomniloquyEnd : 梦呓结束状态
     */

    private int somniloquyStart;
    private int somniloquyEnd;

    public int getSomniloquyStart() {
        return somniloquyStart;
    }

    public void setSomniloquyStart(int somniloquyStart) {
        this.somniloquyStart = somniloquyStart;
    }

    public int getSomniloquyEnd() {
        return somniloquyEnd;
    }

    public void setSomniloquyEnd(int somniloquyEnd) {
        this.somniloquyEnd = somniloquyEnd;
    }

    @Override
    public String toString() {
        return "SomniloquyModel{" +
                "somniloquyStart=" + somniloquyStart +
                ", somniloquyEnd=" + somniloquyEnd +
                '}';
    }
}
