/*
 * Serializable bean for one ranking row: head image, nickname and a count, all Strings that are
 * set and read unchanged.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A row of the ranking list.
 */
public class RankOtherModel implements Serializable {

    private String headimg;
    private String nickname;
    /**
     * The count is text, not a number, so sorting or arithmetic needs parsing first, and an unset
     * count is null.
     */
    private String count;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
