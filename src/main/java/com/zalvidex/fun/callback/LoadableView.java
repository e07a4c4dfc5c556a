/*
 * Adds data, empty, error and message callbacks plus showing and hiding of loading, each taking a
 * T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface LoadableView<T> extends BaseView<T>
{
  public abstract void showData(T data);

  public abstract void showEmpty(T data);

  public abstract void showError(T data);

  public abstract void showLoading(T data);

  public abstract void hideLoading(T data);

  public abstract void showMessage(T data);
}
