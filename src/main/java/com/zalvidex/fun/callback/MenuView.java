/*
 * Adds menu callbacks to show, open, select, hide and refresh, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface MenuView<T> extends BaseView<T>
{
  public abstract void showMenu(T data);

  public abstract void openMenu(T data);

  public abstract void selectMenu(T data);

  public abstract void hideMenu(T data);

  public abstract void refreshMenu(T data);
}
