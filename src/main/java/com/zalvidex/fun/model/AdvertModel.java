/*
 * Serializable holder of one advert's id, image, link, title and edit flag, with one getter and
 * one setter for each field.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * An advert row; is_edit is "1" for an editable advert.
 */
public class AdvertModel implements Serializable {

    private String id;
    private String ad_img;
    private String ad_url;
    private String ad_title;
    /**
     * The accessors keep the underscores, so bean-based mapping such as fastjson's sees the
     * properties ad_img, ad_url, ad_title and is_edit.
     */
    private String is_edit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(String is_edit) {
        this.is_edit = is_edit;
    }
}
