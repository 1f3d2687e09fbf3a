/*
 * Read-only wrapper for a reply whose data is a bare list with no paging total.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

public class BaseListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
