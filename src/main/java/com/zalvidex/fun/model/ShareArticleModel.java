/*
 * Serializable bean for one shared-article statistics row: eight String fields, each with a plain
 * getter and setter and no checks or conversions.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A shared-article row of the user's share statistics.
 */
public class ShareArticleModel implements Serializable {

    /**
     * The field keeps its underscore name, so its accessors are getArticle_id and setArticle_id.
     */
    private String article_id;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String type;
    private String title;
    private String cover;
    private String time;
    /**
     * articleCount, adCount and clicksViews are held as Strings; they are null until set and need
     * parsing for arithmetic.
     */
    private String articleCount;
    private String adCount;
    private String clicksViews;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }

    public String getAdCount() {
        return adCount;
    }

    public void setAdCount(String adCount) {
        this.adCount = adCount;
    }

    public String getClicksViews() {
        return clicksViews;
    }

    public void setClicksViews(String clicksViews) {
        this.clicksViews = clicksViews;
    }
}
