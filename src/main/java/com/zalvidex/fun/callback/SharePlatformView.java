package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface SharePlatformView<T> extends BaseView<T> {
   /**
    * Result callback that also receives the platform argument with the data.
    */
   void showPlatformResult(T data, com.umeng.socialize.c.c platform);
}
