/*
 * Shows a popup tip at the clicked badge saying how many shares were added since the last refresh,
 * using the count of the model bound to that row.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.util.ToastUtils;

class NewArticleShareClickListener implements View.OnClickListener {
    final DynamicInforAdapter adapter;
    private final DynamicInforModel model;

    NewArticleShareClickListener(DynamicInforAdapter adapter, DynamicInforModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showPopupTip(this.adapter.context, "距离上次刷新,增加了" + this.model.getNewArticleShare()
                +"次分享", view);
    }
}
