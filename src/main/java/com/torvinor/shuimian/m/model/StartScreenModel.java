/*
 * Describes one launch-screen advert: image id, app id, image address, countdown mode, skip time,
 * display window, click action and its target. The fields are public and also have getters and
 * setters, so both routes read and write the same state. Unlike the sibling models, this class is
 * not Serializable.
 */
package com.torvinor.shuimian.m.model;

/**
 * 启动页广告
 */

public class StartScreenModel {

    /**
     * Static and not final, so it is one value shared by all instances, and any code can reassign
     * it.
     */
    public static String ID = "StartId";

    /**
     * id : 图片id
     * appId : 开屏页id
     * content : 图片地址
     * type : 倒计时设置(1显示|0倒计时)
     * skipDuration : 跳过时间(当type为0时,需要此值)
     * lastInterval : 此段时间内允许显示广告
     * jumpType : 点击跳转(1商城|2链接)
     * targetContent : 内容(当点击跳转==1时,商品id | 当点击跳转==2时,连接地址)
     */

    public int id;
    public int appId;
    public String content;
    /**
     * The mode and jump codes are Strings, so comparisons must use text such as "1" with equals
     * rather than int equality; toString prints both without quotes.
     */
    public String type;
    public int skipDuration;
    public int lastInterval;
    public String jumpType;
    public String targetContent;





    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSkipDuration() {
        return skipDuration;
    }

    public void setSkipDuration(int skipDuration) {
        this.skipDuration = skipDuration;
    }

    public int getLastInterval() {
        return lastInterval;
    }

    public void setLastInterval(int lastInterval) {
        this.lastInterval = lastInterval;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    @Override
    public String toString() {
        return "StartScreenModel{" +
                "id=" + id +
                ", appId=" + appId +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", skipDuration=" + skipDuration +
                ", lastInterval=" + lastInterval +
                ", jumpType=" + jumpType +
                ", targetContent='" + targetContent + '\'' +
                '}';
    }
}
