/*
 * Shows a popup tip at the clicked view with the row's total share count, taken from the model
 * captured when DynamicInforAdapter bound the row.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.util.ToastUtils;

class ArticleShareClickListener implements View.OnClickListener {
    final DynamicInforAdapter adapter;
    private final DynamicInforModel model;

    ArticleShareClickListener(DynamicInforAdapter adapter, DynamicInforModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showPopupTip(this.adapter.context, "总分享" + this.model.getArticleShare(), view);
    }
}
