/*
 * Read-only content item. It is Serializable so a whole item can be put into an Intent or Bundle,
 * which means the nested ArticleCountsBean must also be Serializable or writing the object fails
 * with NotSerializableException.
 */
package com.torvinor.shuimian.m.model;

import java.io.Serializable;

/**
 * An article (type 1, content is HTML) or a video (type 3, content is the video URL); sort 2 is
 * 精选.
 */
public class ArticleAndVideoModel implements Serializable {

    private int id;
    private int type;
    private String title;
    private String content;
    private String upimageUrl;
    private int sort;
    private ArticleCountsBean articleCount;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpimageUrl() {
        return upimageUrl;
    }

    public int getSort() {
        return sort;
    }

    public ArticleCountsBean getArticleCount() {
        return articleCount;
    }
}
