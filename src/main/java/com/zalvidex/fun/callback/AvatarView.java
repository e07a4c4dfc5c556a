/*
 * Adds show, set and clear avatar callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface AvatarView<T> extends BaseView<T>
{
  public abstract void showAvatar(T data);

  public abstract void setAvatar(T data);

  public abstract void clearAvatar(T data);
}
