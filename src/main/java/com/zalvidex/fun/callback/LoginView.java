/*
 * Adds one login-display callback, taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface LoginView<T> extends BaseView<T>
{
  public abstract void showLogin(T data);
}
