/*
 * Serializable holder of three int counts: ads, articles and article shares.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

public class UserCountModel implements Serializable {
    /**
     * Primitive ints start at 0, so a count that was never set reads the same as a true zero
     * rather than null.
     */
    private int adCount;
    private int articleCount;
    private int articleShare;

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
