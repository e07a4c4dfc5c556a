/*
 * Serializable bean for the user's own ranking row: the same three String fields as RankOtherModel
 * plus an int position.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * The user's own row of the ranking.
 */
public class RankUserModel implements Serializable {

    private String headimg;
    private String nickname;
    private String count;
    /**
     * The position is a primitive int, so it reads 0 before setSort is called, while count stays a
     * String as in RankOtherModel.
     */
    private int sort;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
