/*
 * Wraps a single list of ConnectemojiOBean. The list is null until set, and toString prints it
 * through each element's own toString.
 */
package com.torvinor.shuimian.m.model;

import java.util.List;

public class EmojiModel {

    private List<ConnectemojiOBean> connectemojiO;

    public List<ConnectemojiOBean> getConnectemojiO() {
        return connectemojiO;
    }

    public void setConnectemojiO(List<ConnectemojiOBean> connectemojiO) {
        this.connectemojiO = connectemojiO;
    }

    @Override
    public String toString() {
        return "EmojiModel{" +
                "connectemojiO=" + connectemojiO +
                '}';
    }



}
