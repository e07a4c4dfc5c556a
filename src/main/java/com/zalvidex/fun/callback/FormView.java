/*
 * Adds form callbacks for showing, validating, submitting, resetting and clearing, each taking a
 * T, to BaseView.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface FormView<T> extends BaseView<T>
{
  public abstract void showForm(T data);

  public abstract void validateForm(T data);

  public abstract void submitForm(T data);

  public abstract void resetForm(T data);

  public abstract void clearForm(T data);
}
