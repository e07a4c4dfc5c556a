/*
 * Serializable bean holding one share link per platform as Strings, each with a plain getter and
 * setter; a platform without a link stays null.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * Share links per platform: wxfriend is WeChat moments, weixin a WeChat chat.
 */
public class ShareUrlModel implements Serializable {

    private String wxfriend;
    private String weixin;
    /**
     * qq and qqzone are separate links; nothing derives one from the other or from the WeChat
     * fields.
     */
    private String qq;
    private String qqzone;
    /**
     * Stored as given; no URL format is checked.
     */
    private String weibo;

    public String getWxfriend() {
        return wxfriend;
    }

    public void setWxfriend(String wxfriend) {
        this.wxfriend = wxfriend;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqzone() {
        return qqzone;
    }

    public void setQqzone(String qqzone) {
        this.qqzone = qqzone;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
