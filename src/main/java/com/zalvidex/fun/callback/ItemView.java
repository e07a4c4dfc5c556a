/*
 * Adds show, update and remove item callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ItemView<T> extends BaseView<T>
{
  public abstract void showItem(T data);

  public abstract void updateItem(T data);

  public abstract void removeItem(T data);
}
