/*
 * Adds one setting-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface SettingView<T> extends BaseView<T>
{
  public abstract void showSetting(T data);
}
