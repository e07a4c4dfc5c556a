/*
 * Serializable holder of the product's name, cover, content page URL, code status and its list of
 * volume price tiers.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

/**
 * The product on sale with its price tiers; code_status is "1" or not.
 */
public class GoodsInfoModel implements Serializable {

    private String name;
    private String cover;
    private String content_url;
    /**
     * Kept as a String, so any status check is a text comparison. It is null when never set.
     */
    private String code_status;
    /**
     * Null until set. The getter returns the very list that was set, with no copy or ordering, so
     * changes through it show here.
     */
    private List<VolumePriceModel> volumePrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCode_status() {
        return code_status;
    }

    public void setCode_status(String code_status) {
        this.code_status = code_status;
    }

    public List<VolumePriceModel> getVolumePrice() {
        return volumePrice;
    }

    public void setVolumePrice(List<VolumePriceModel> volumePrice) {
        this.volumePrice = volumePrice;
    }
}
