/*
 * List-screen callbacks on BaseView for data, errors, empty state, loading and messages, each
 * taking a T; showList and showError also have variants with an extra boolean flag.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface PagedListView<T> extends BaseView<T>
{
  public abstract void showList(T data);

  public abstract void showListWithFlag(T data, boolean flag);

  public abstract void showError(T data);

  public abstract void showErrorWithFlag(T data, boolean flag);

  public abstract void showEmpty(T data);

  public abstract void showLoading(T data);

  public abstract void hideLoading(T data);

  public abstract void showMessage(T data);
}
