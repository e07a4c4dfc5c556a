/*
 * Listener that DynamicAdapter puts on each face's flag icon; it keeps the adapter, and its
 * onClick body is empty.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

class DynamicClickListener implements View.OnClickListener {

    final DynamicAdapter adapter;

    DynamicClickListener(DynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
