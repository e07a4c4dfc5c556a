/*
 * Serializable holder of one article: id, title, intro, URL, cover, creation time, four counters
 * kept as Strings, a favourite flag and a nested ShareUrlModel. The accessors only get and set
 * each field; nothing is computed.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A favourite article.
 */
public class HotArticleModel implements Serializable {

    private String id;
    private String title;
    private String intro;
    private String url;
    private String cover;
    /**
     * ctime is kept as text, with no parsing here.
     */
    private String ctime;
    /**
     * click, hot, share and collect are Strings, so they show as given and need parsing before any
     * arithmetic.
     */
    private String click;
    private String hot;
    private String share;
    private String collect;
    /**
     * A primitive boolean that is false until set. Its getter is isFavorites, so bean mapping sees
     * the property favorites.
     */
    private boolean favorites;
    /**
     * Null until set. Serializing the article serializes it too, so ShareUrlModel must be
     * serializable.
     */
    private ShareUrlModel shareUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareUrlModel getShareUrls() {
        return shareUrls;
    }

    public void setShareUrls(ShareUrlModel shareUrls) {
        this.shareUrls = shareUrls;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }
}
