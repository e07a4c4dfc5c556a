/*
 * Adds callbacks for share success, a message with a flag, and a numeric code.
 */
package com.zalvidex.fun.callback;

import com.zalvidex.fun.base.BaseView;

public abstract interface ShareResultView<T> extends BaseView<T> {
   void showSuccess(T data);

   void showMessageFlag(T data, String message, boolean flag);

   void showCode(T data, int code);
}
