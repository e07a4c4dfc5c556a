/*
 * Adds one banner-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface BannerView<T> extends BaseView<T>
{
  public abstract void showBanner(T data);
}
