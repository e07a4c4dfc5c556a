/*
 * Shows a popup tip at the clicked badge saying how many exposures were added since the last
 * refresh, using the count of the model bound to that row.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.util.ToastUtils;

class NewArticleCountClickListener implements View.OnClickListener {
    final DynamicInforAdapter adapter;
    private final DynamicInforModel model;

    NewArticleCountClickListener(DynamicInforAdapter adapter, DynamicInforModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showPopupTip(this.adapter.context, "距离上次刷新,增加了" + this.model.getNewArticleCount()
                +"个曝光", view);
    }
}
