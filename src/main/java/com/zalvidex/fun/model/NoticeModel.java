/*
 * Serializable holder of one notice text, null until setContent is called; nothing is validated.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * A notice.
 */
public class NoticeModel implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
