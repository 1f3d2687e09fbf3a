/*
 * Holds a WeChat pay order as Gson fills it from JSON. It has getters and no setters, so its
 * values can't be changed after parsing.
 */
package com.torvinor.shuimian.m.model;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay order the PayReq is built from.
 */
public class WXpayModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a Java keyword, so the field is named package_ and this
     * annotation maps it back.
     */
    @SerializedName("package")
    private String package_;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackage_() {
        return package_;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
