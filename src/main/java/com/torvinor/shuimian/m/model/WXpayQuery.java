package com.torvinor.shuimian.m.model;

/**
 * The WeChat pay query reply; its caller only logs it.
 */
public class WXpayQuery {
}
