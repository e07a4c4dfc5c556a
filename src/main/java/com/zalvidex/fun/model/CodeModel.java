/*
 * Serializable holder of one picture's id, URL and title, all Strings, each with a getter and
 * setter.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A QR-code picture from User/pictureList.
 */
public class CodeModel implements Serializable {

    /**
     * The id is text, so ids compare with equals.
     */
    private String id;
    private String url;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
