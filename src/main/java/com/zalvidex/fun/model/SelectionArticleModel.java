/*
 * Serializable bean describing one article card: identity and text, images, display counters, the
 * group it belongs to, a list of groups, per-platform share links and a favourite flag. Every
 * field has a plain getter and setter that store and return values unchanged, so the nested
 * ShareUrlModel and the groups list are the caller's own instances, not copies. Nothing is
 * validated or derived between fields.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

/**
 * An article card. users is display text here, not a list, and groupId is an int unlike in GroupTabModel.
 */
public class SelectionArticleModel implements Serializable {

    private String id;
    private String title;
    private String intro;
    private String cover;
    private String url;
    private String headimgurl;
    private String formatTime;
    /**
     * click, hot and favorite are Strings, so they stay null when unset and must be parsed before
     * any arithmetic or comparison as numbers.
     */
    private String click;
    private String hot;
    /**
     * favorite is a String while favorites below is a boolean; the two names differ only by a
     * trailing s, so use the accessor that matches the type you need.
     */
    private String favorite;
    private String users;
    private String usersDesc;
    /**
     * groupId is a primitive int, so an unset group reads 0; groupName is stored separately and is
     * never looked up from the groups list.
     */
    private int groupId;
    private String groupName;
    private List<GroupTabModel> groups;
    /**
     * Null until set; all share links for the card sit in this one nested object.
     */
    private ShareUrlModel shareUrls;
    /**
     * Primitive boolean, false by default; its getter is named isFavorites, not getFavorites.
     */
    private boolean favorites;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getUsersDesc() {
        return usersDesc;
    }

    public void setUsersDesc(String usersDesc) {
        this.usersDesc = usersDesc;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupTabModel> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupTabModel> groups) {
        this.groups = groups;
    }

    public ShareUrlModel getShareUrls() {
        return shareUrls;
    }

    public void setShareUrls(ShareUrlModel shareUrls) {
        this.shareUrls = shareUrls;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }
}
