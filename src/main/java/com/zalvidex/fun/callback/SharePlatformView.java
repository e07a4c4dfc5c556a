/*
 * Adds a callback giving a T result together with its share platform.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract interface SharePlatformView<T> extends BaseView<T> {
   void showPlatformResult(T data, SHARE_MEDIA platform);
}
