/*
 * Shows a popup tip at the clicked view with the row's total exposure count, taken from the model
 * captured when DynamicInforAdapter bound the row.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.util.ToastUtils;

class ArticleCountClickListener implements View.OnClickListener {
    final DynamicInforAdapter adapter;
    private final DynamicInforModel model;

    ArticleCountClickListener(DynamicInforAdapter adapter, DynamicInforModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showPopupTip(this.adapter.context, "总曝光" + this.model.getArticleCount(), view);
    }
}
