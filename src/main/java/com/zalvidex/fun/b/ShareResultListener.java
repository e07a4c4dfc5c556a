package com.zalvidex.fun.b;

import android.app.Activity;

import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share outcome for the share screens. A success is told to the app as event 8, as WXEntryActivity
 * does; a failure or a cancel is only shown as a toast.
 */
public class ShareResultListener implements UMShareListener {
    private final Activity activity;

    public ShareResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showShortRes(activity, R.string.share_success);
        EventDispatcher.getInstance().dispatchEvent(8, new Object[0]);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.showShortRes(activity, R.string.share_failed);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.showShortRes(activity, R.string.share_canceled);
    }
}
