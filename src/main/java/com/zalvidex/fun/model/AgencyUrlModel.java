/*
 * Holds the agency data that UserResponseHandler parses with fastjson from a response's Data
 * object. It implements Serializable and is stored through AppUtils.saveObject under
 * "agency_data".
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

public class AgencyUrlModel implements Serializable {
    /**
     * Field names mirror the JSON keys, underscores included, and fastjson fills them through the
     * matching setters; a key absent from the response leaves the field null.
     */
    private String agent_code;
    private String interset;
    private String preview;
    private String protocol;
    private String share;
    private String share_content;
    private String share_cover;
    private String share_title;

    public String getInterset() {
        return interset;
    }

    public void setInterset(String interset) {
        this.interset = interset;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_cover() {
        return share_cover;
    }

    public void setShare_cover(String share_cover) {
        this.share_cover = share_cover;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getAgent_code() {
        return agent_code;
    }

    public void setAgent_code(String agent_code) {
        this.agent_code = agent_code;
    }
}
