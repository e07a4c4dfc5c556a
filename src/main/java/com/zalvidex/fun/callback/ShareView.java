/*
 * Adds share, QR code and link display callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ShareView<T> extends BaseView<T>
{
  public abstract void showShare(T data);

  public abstract void showQrCode(T data);

  public abstract void showLink(T data);
}
