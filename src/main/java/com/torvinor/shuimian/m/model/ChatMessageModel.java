/*
 * Mutable message used both for messages read from the server and for ones built locally before
 * sending, which is why most fields have setters; user holds a profile. getTimeStr turns created
 * from milliseconds into seconds and compares it with the current time through DateUtils.
 */
package com.torvinor.shuimian.m.model;

import com.torvinor.shuimian.util.DateUtils;

/**
 * One chat message. type: 0 text, 1 image, 2 video, 3 voice, 4 location, 5 file, 6 emoji; state
 * 4 = withdrawn; isSucceed != 0 = the send failed; created is epoch milliseconds as text. Equality
 * is identity: unsent messages all have id 0.
 */
public class ChatMessageModel {

    private int id;
    private int userId;
    private int sendId;
    private int type;
    private int state;
    private int isSucceed;
    /**
     * Kept as text and parsed again on every getTimeStr call.
     */
    private String created;
    private String content;
    private PersonalInfoBean user;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PersonalInfoBean getUser() {
        return user;
    }

    public void setUser(PersonalInfoBean user) {
        this.user = user;
    }

    /**
     * The time header of the row: 刚刚, HH:mm, MM月dd日 or yyyy年MM月dd日 after how long ago it was sent.
     */
    public String getTimeStr() {
        // Both times are cut to whole seconds: created "90500" gives 90 and a clock of 150999 ms
        // gives 150, a gap of 60 seconds. Long.parseLong throws NumberFormatException when created
        // is null or is not a number.
        return DateUtils.formatRelativeTime(Long.parseLong(created) / 1000, System.currentTimeMillis() / 1000);
    }
}
