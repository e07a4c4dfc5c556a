/*
 * Shows a popup tip, anchored at the clicked view, with the row's total click count, read from the
 * model captured when the row was bound.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.util.ToastUtils;

class AdCountClickListener implements View.OnClickListener {
    final DynamicInforAdapter adapter;
    private final DynamicInforModel model;

    AdCountClickListener(DynamicInforAdapter adapter, DynamicInforModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showPopupTip(this.adapter.context, "总点击" + this.model.getAdCount(), view);
    }
}
