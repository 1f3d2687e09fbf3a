/*
 * Read-only message row with no setters or constructor, so its fields are filled from outside this
 * class.
 */
package com.torvinor.shuimian.m.model;

/**
 * A notify message: type 1 customer service (unreadNumber), 2 payment notice, 3 refund notice
 * (mark 1 = read; targetId is the subscription id).
 */
public class MessageModel {

    /**
     * A boxed Integer, unlike the int fields, so it can be null; unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer messageId;
    private int messageType;
    private String content;
    private long createTime;
    private int unreadNumber;
    private int mark;
    private int targetId;

    public Integer getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public int getMark() {
        return mark;
    }

    public int getTargetId() {
        return targetId;
    }
}
