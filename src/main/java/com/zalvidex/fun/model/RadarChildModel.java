/*
 * Serializable bean for one person's entry: a head image, a nickname and three counters, each with
 * a plain getter and setter that store values unchanged.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A nested row of RadarModel. Counts are ints here, unlike the Strings in RadarModel.
 */
public class RadarChildModel implements Serializable {

    /**
     * Stored as given; no image format is checked.
     */
    private String headimg;
    private String nickname;
    /**
     * articleCount, articleShare and adCount are primitive ints, so an unset counter reads 0
     * rather than null.
     */
    private int articleCount;
    private int articleShare;
    private int adCount;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getArticleShare() {
        return articleShare;
    }

    public void setArticleShare(int articleShare) {
        this.articleShare = articleShare;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }
}
