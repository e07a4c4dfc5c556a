/*
 * Serializable pair of a viewer's head image reference and nickname, both Strings stored and
 * returned unchanged with no checks, and null until set.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A viewer of an article.
 */
public class UserViewModel implements Serializable {

    private String headimgurl;
    private String nickname;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
