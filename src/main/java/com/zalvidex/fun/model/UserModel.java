/*
 * Serializable bean for the signed-in user: session token, ids and names, images, a company status
 * number and a binding flag, each with a plain getter and setter.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * The logged-in user from the login reply, cached with AppUtils.saveObject under "user".
 */
public class UserModel implements Serializable {

    /**
     * Stored as given and never checked or refreshed here; the field is not transient, so the
     * token is written wherever the whole object is serialized.
     */
    private String token;
    private String uid;
    private String nickname;
    private String headimgurl;
    /**
     * A primitive int, so an unset status reads 0; no meaning of its values is defined here.
     */
    private int companyStatus;
    private String company_name;
    private String truename;
    private String background_image;
    /**
     * Primitive boolean, false by default; its getter is isBind.
     */
    private boolean bind;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(int companyStatus) {
        this.companyStatus = companyStatus;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
