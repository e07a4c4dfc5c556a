/*
 * Serializable holder of a label's id, display name and image URL, all Strings with plain
 * accessors.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;

/**
 * An article label (tab).
 */
public class GroupTabModel implements Serializable {

    /**
     * The id is text, so labels compare with equals.
     */
    private String groupId;
    private String groupName;
    private String imgurl;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
