/*
 * Tree node: childList holds nodes of the same type, so modules can nest to any depth. A leaf's
 * childList can be null or empty, and code that walks the tree must handle both.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

/**
 * A help module with its child modules.
 */
public class ModelBean {

    private int id;
    private String title;
    private List<ModelBean> childList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ModelBean> getChildList() {
        return childList;
    }
}
