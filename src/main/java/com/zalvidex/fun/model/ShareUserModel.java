/*
 * Serializable record of one uid with two parallel groups of statistics, one prefixed task and one
 * prefixed article. Each group holds an ad count, an article count and a clicks-views figure.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

public class ShareUserModel implements Serializable {
    /**
     * Article-prefixed and task-prefixed fields are stored separately and never combined here;
     * every value is a String that stays null until set.
     */
    private String articleAdCount;
    private String articleArticleCount;
    private String articleClicksViews;
    private String taskAdCount;
    private String taskArticleCount;
    private String taskClicksViews;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTaskArticleCount() {
        return taskArticleCount;
    }

    public void setTaskArticleCount(String taskArticleCount) {
        this.taskArticleCount = taskArticleCount;
    }

    public String getTaskAdCount() {
        return taskAdCount;
    }

    public void setTaskAdCount(String taskAdCount) {
        this.taskAdCount = taskAdCount;
    }

    public String getTaskClicksViews() {
        return taskClicksViews;
    }

    public void setTaskClicksViews(String taskClicksViews) {
        this.taskClicksViews = taskClicksViews;
    }

    public String getArticleArticleCount() {
        return articleArticleCount;
    }

    public void setArticleArticleCount(String articleArticleCount) {
        this.articleArticleCount = articleArticleCount;
    }

    public String getArticleAdCount() {
        return articleAdCount;
    }

    public void setArticleAdCount(String articleAdCount) {
        this.articleAdCount = articleAdCount;
    }

    public String getArticleClicksViews() {
        return articleClicksViews;
    }

    public void setArticleClicksViews(String articleClicksViews) {
        this.articleClicksViews = articleClicksViews;
    }
}
