/*
 * Serializable bean for one business card: the owner's ids, name, job, company and contact
 * details, trade choices, images, a title and intro, three int settings and nested share links.
 * Each field has a getter and setter that store and return values unchanged; nothing is checked or
 * derived, and the list and nested object are the caller's own instances rather than copies.
 * Because the object moves by Java serialization, every field's runtime type, including the list
 * implementation set into trade_ids, has to be Serializable or writing fails.
 */
package com.zalvidex.fun.model;

import java.io.Serializable;
import java.util.List;

/**
 * A business card from the NameCard replies, passed between card screens as the "Data" extra.
 */
public class UserInfoModel implements Serializable {

    /**
     * id and uid are separate Strings; nothing here links one to the other.
     */
    private String id;
    private String uid;
    private String name;
    private String post;
    private String company_name;
    private String mobile;
    private String email;
    private String service;
    /**
     * trade_info is text kept apart from trade_ids; setting one does not update the other.
     */
    private String trade_info;
    /**
     * Boxed Integers, so elements can be null; the list is stored by reference and is null until
     * set.
     */
    private List<Integer> trade_ids;
    private String headimgurl;
    /**
     * Stored as given with no format check, like the other image fields below.
     */
    private String wxqrcode;
    private String back_image_url;
    private String cover;
    private String thumb;
    private String title;
    private String intro;
    private String formatTime;
    /**
     * template_id, follow and is_default are primitive ints, so each reads 0 until its setter
     * runs.
     */
    private int template_id;
    private int follow;
    /**
     * An int, not a boolean, so its accessors are getIs_default and setIs_default.
     */
    private int is_default;
    /**
     * Null until set; the same ShareUrlModel type used by the article beans.
     */
    private ShareUrlModel shareUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTrade_info() {
        return trade_info;
    }

    public void setTrade_info(String trade_info) {
        this.trade_info = trade_info;
    }

    public List<Integer> getTrade_ids() {
        return trade_ids;
    }

    public void setTrade_ids(List<Integer> trade_ids) {
        this.trade_ids = trade_ids;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getWxqrcode() {
        return wxqrcode;
    }

    public void setWxqrcode(String wxqrcode) {
        this.wxqrcode = wxqrcode;
    }

    public String getBack_image_url() {
        return back_image_url;
    }

    public void setBack_image_url(String back_image_url) {
        this.back_image_url = back_image_url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public ShareUrlModel getShareUrls() {
        return shareUrls;
    }

    public void setShareUrls(ShareUrlModel shareUrls) {
        this.shareUrls = shareUrls;
    }
}
