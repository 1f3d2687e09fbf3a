/*
 * total counts every item while list holds one page, so more items remain while the count loaded
 * so far is below total; for example, with total 45 and 20 loaded, 25 remain.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

/**
 * A page of a list with the total count on the server.
 */
public class PageListBean<T> {

    private int total;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
