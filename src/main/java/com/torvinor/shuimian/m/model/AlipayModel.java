/*
 * Read-only holder of one server field, orderString, with no setter or constructor.
 */
package com.torvinor.shuimian.m.model;

/**
 * The signed order string the Alipay SDK pays with.
 */
public class AlipayModel {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
