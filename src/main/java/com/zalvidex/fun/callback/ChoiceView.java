/*
 * Adds show, select and clear choice callbacks, each taking a T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ChoiceView<T> extends BaseView<T>
{
  public abstract void showChoices(T data);

  public abstract void selectChoice(T data);

  public abstract void clearChoices(T data);
}
