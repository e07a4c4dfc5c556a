/*
 * Adds show, add and remove tag callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface TagView<T> extends BaseView<T>
{
  public abstract void showTags(T data);

  public abstract void addTag(T data);

  public abstract void removeTag(T data);
}
