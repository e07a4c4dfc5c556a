/*
 * Plain Serializable bean of five String fields, each with a getter and setter; nothing is checked
 * or derived, so every field stays null until its setter runs.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * The user_last_opt object: the last chosen advert, QR code (an id) and phone.
 */
public class LastSetModel implements Serializable {

    private String ad_img;
    private String ad_url;
    private String mobile;
    /**
     * qrcode holds the chosen code's id, while its link is kept separately in qrcodeUrl; neither
     * is derived from the other here.
     */
    private String qrcode;
    private String qrcodeUrl;

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
}
