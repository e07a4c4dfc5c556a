/*
 * Click handler attached to each group tag chip; its onClick has an empty body.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

class GroupTabClickListener implements View.OnClickListener {
    final SelectionArticleAdapter adapter;

    GroupTabClickListener(SelectionArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
