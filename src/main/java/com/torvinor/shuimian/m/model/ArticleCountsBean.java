/*
 * Serializable holder of per-article counters keyed by articleId, so it can travel in Intent
 * extras or a Bundle. The accessors store values as given with no range checks, and unset fields
 * read as 0.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

public class ArticleCountsBean implements Serializable{
    private int articleId;
    /**
     * zans, sends and saves are separate int counters; nothing ties one to another or to views.
     */
    private int zans;
    private int sends;
    private int saves;
    /**
     * A long, unlike the int counters, so values beyond the int range fit.
     */
    private long created;
    private int views;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getZans() {
        return zans;
    }

    public void setZans(int zans) {
        this.zans = zans;
    }

    public int getSends() {
        return sends;
    }

    public void setSends(int sends) {
        this.sends = sends;
    }

    public int getSaves() {
        return saves;
    }

    public void setSaves(int saves) {
        this.saves = saves;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        return "ArticleCountsBean{" +
                "articleId=" + articleId +
                ", zans=" + zans +
                ", sends=" + sends +
                ", saves=" + saves +
                ", created=" + created +
                ", views=" + views +
                '}';
    }
}
