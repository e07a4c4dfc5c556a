/*
 * Serializable holder of one feed item: id, title, cover, advert image and title, a preformatted
 * time, three totals, three new-item counts and a list of users. Every field has a plain getter
 * and setter, and nothing is derived or checked here.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

/**
 * A home feed item. The new* counts are ints, the other counts Strings.
 */
public class DynamicInforModel implements Serializable {

    private String id;
    private String title;
    private String cover;
    private String ad_img;
    private String ad_title;
    private String formatTime;
    /**
     * The totals are Strings, so they display as given but need parsing before any arithmetic. A
     * value never set stays null.
     */
    private String adCount;
    private String articleCount;
    private String articleShare;
    /**
     * The new-item counts are primitive ints and read 0 when never set, so 0 cannot tell "none
     * new" from "absent".
     */
    private int newAdCount;
    private int newArticleCount;
    private int newArticleShare;
    /**
     * Null until set. Serializing the item also serializes each UserModel in the list, so those
     * objects must be serializable as well.
     */
    private List<UserModel> users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    /**
     * Returns the time text as it was set; no formatting happens here.
     */
    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getAdCount() {
        return adCount;
    }

    public void setAdCount(String adCount) {
        this.adCount = adCount;
    }

    public String getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }

    public String getArticleShare() {
        return articleShare;
    }

    public void setArticleShare(String articleShare) {
        this.articleShare = articleShare;
    }

    public int getNewAdCount() {
        return newAdCount;
    }

    public void setNewAdCount(int newAdCount) {
        this.newAdCount = newAdCount;
    }

    public int getNewArticleCount() {
        return newArticleCount;
    }

    public void setNewArticleCount(int newArticleCount) {
        this.newArticleCount = newArticleCount;
    }

    public int getNewArticleShare() {
        return newArticleShare;
    }

    public void setNewArticleShare(int newArticleShare) {
        this.newArticleShare = newArticleShare;
    }

    public List<UserModel> getUsers() {
        return users;
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
    }
}
