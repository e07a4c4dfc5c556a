// Stand-in for the share platforms (WeChat, QQ, Weibo) a share goes to: keeps each share for tests to read.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public final class ShareRecord {
    /** Every share so far, oldest first. */
    public static final List<ShareRecord> all = new ArrayList<ShareRecord>();
    /** The latest share, or null. */
    public static ShareRecord last;

    public final SHARE_MEDIA platform;
    public final String title;
    public final String text;
    public final String targetUrl;
    public final UMImage image;

    ShareRecord(SHARE_MEDIA platform, String title, String text, String targetUrl, UMImage image) {
        this.platform = platform;
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.image = image;
    }
}
