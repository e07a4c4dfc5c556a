/*
 * Serializable holder of a single cover image URL, with its getter and setter.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A card background image.
 */
public class BackImagesModel implements Serializable {

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
