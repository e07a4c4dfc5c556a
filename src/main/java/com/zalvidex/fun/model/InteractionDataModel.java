/*
 * Serializable holder of one item's title, content and cover alongside a set of statistics, each
 * kept as a String with a plain getter and setter.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

public class InteractionDataModel implements Serializable {
    /**
     * The counts here are Strings, so callers must parse them before doing arithmetic, and any
     * field never set stays null rather than 0.
     */
    private String adCount;
    private String articleCount;
    private String clicksViews;
    /**
     * Title, content and cover describe the item itself, apart from the statistics around them.
     */
    private String content;
    private String cover;
    /**
     * The values of hot and radarInuse are kept as text and are not interpreted anywhere in this
     * class.
     */
    private String hot;
    private String radarInuse;
    /**
     * shareFriend, shareTimeline and shareSum are three separate values; nothing here computes or
     * checks shareSum from the other two.
     */
    private String shareFriend;
    private String shareSum;
    private String shareTimeline;
    private String title;
    private String userCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getShareTimeline() {
        return shareTimeline;
    }

    public void setShareTimeline(String shareTimeline) {
        this.shareTimeline = shareTimeline;
    }

    public String getShareFriend() {
        return shareFriend;
    }

    public void setShareFriend(String shareFriend) {
        this.shareFriend = shareFriend;
    }

    public String getShareSum() {
        return shareSum;
    }

    public void setShareSum(String shareSum) {
        this.shareSum = shareSum;
    }

    public String getRadarInuse() {
        return radarInuse;
    }

    public void setRadarInuse(String radarInuse) {
        this.radarInuse = radarInuse;
    }


}
