/*
 * Profile with setters only for nickname, height, weight, birthday and bmi; id, avatar, gender and
 * city are read-only here. Nothing here derives bmi from height and weight: it is a stored String
 * that changes only through setBmi.
 */
package com.torvinor.shuimian.m.model;

/**
 * The user's profile: gender 1 男 / 0 女, height in cm, weight in kg, birthday in epoch seconds.
 */
public class PersonalInfoBean {

    private int id;
    private String avatar;
    private String nickname;
    private int gender;
    private int height;
    /**
     * A float, so a weight such as 62.5 kg is kept exactly.
     */
    private float weight;
    /**
     * Seconds, while Date and Calendar take milliseconds, so multiply by 1000 first: 86400 becomes
     * 86,400,000.
     */
    private long birthday;
    private String city;
    private String bmi;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }
}
