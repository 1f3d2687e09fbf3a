/*
 * Pairs an int total with a list of MusicInfoBean entries. total is stored apart from the list, so
 * nothing keeps it equal to list.size(), and list is null until set.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

public class MusicListBean {

    private int total;
    private List<MusicInfoBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MusicInfoBean> getList() {
        return list;
    }

    public void setList(List<MusicInfoBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MusicListBean{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }

}
