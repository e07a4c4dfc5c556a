/*
 * Runnable that dismisses the PopupWindow it holds; ToastUtils.showPopupTip posts one on a Handler
 * with a delay.
 */
package com.zalvidex.fun.util;

import android.widget.PopupWindow;

/**
 * 关闭弹出的提示窗口
 */
class DismissTask implements Runnable {

    private final PopupWindow window;

    DismissTask(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.dismiss();
    }
}
