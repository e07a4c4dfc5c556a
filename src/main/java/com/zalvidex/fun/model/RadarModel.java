/*
 * Serializable profile with a head image, a nickname and three text counts, plus a list of
 * RadarChildModel entries nested under it.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

public class RadarModel implements Serializable {

    /**
     * Counts are Strings here, unlike the int fields of UserCountModel, so they stay null when
     * absent.
     */
    private String adCount;
    private String articleCount;
    private String articleShare;
    /**
     * child is null until setChild is called; getChild returns that same list reference, so
     * changes made through it affect this model.
     */
    private List<RadarChildModel> child;
    private String headimg;
    private String nickname;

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

    public String getArticleShare() {
        return articleShare;
    }

    public void setArticleShare(String articleShare) {
        this.articleShare = articleShare;
    }

    public List<RadarChildModel> getChild() {
        return child;
    }

    public void setChild(List<RadarChildModel> child) {
        this.child = child;
    }
}
