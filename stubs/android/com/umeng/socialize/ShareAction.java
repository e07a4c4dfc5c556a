// Stand-in for the Umeng share SDK: share() hands the content to ShareRecord and reports success to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage media;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * Only onResult is ever called, even when no platform is set. The Umeng SDK also reports
     * failures and cancels through onError and onCancel.
     */
    public void share() {
        ShareRecord record = new ShareRecord(platform, title, text, targetUrl, media);
        ShareRecord.all.add(record);
        ShareRecord.last = record;
        final UMShareListener callback = listener;
        final SHARE_MEDIA sharedTo = platform;
        // As with a real platform, the result arrives after share() has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(sharedTo);
                }
            }
        });
    }
}
