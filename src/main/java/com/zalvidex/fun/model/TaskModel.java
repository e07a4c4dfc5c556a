/*
 * Serializable bean for one task article: text, cover, a target url, an advert image and link, and
 * nested share links, all with plain getters and setters that store values unchanged.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * An enterprise task article.
 */
public class TaskModel implements Serializable {

    private String id;
    private String title;
    private String intro;
    private String cover;
    private String url;
    /**
     * The advert fields keep underscore names, so their accessors are getAd_img and getAd_url; in
     * this class the ad_url accessors come before ad_img.
     */
    private String ad_img;
    private String ad_url;
    /**
     * Null until set; the nested object is the caller's own instance, not a copy.
     */
    private ShareUrlModel shareUrls;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public ShareUrlModel getShareUrls() {
        return shareUrls;
    }

    public void setShareUrls(ShareUrlModel shareUrls) {
        this.shareUrls = shareUrls;
    }
}
