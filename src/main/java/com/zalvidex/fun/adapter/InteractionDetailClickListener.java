/*
 * Opens InteractionDetailActivity for the row's model. It puts the model's id under the key "id"
 * and the fixed value 1 under "type", then starts the activity from the context held by
 * DynamicInforAdapter.
 */
package com.zalvidex.fun.adapter;

import android.content.Intent;
import android.view.View;

import com.zalvidex.fun.activity.InteractionDetailActivity;
import com.zalvidex.fun.model.DynamicInforModel;

class InteractionDetailClickListener implements View.OnClickListener {
    final DynamicInforAdapter adapter;
    private final DynamicInforModel model;

    InteractionDetailClickListener(DynamicInforAdapter adapter, DynamicInforModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, InteractionDetailActivity.class);
        intent.putExtra("id", this.model.getId());
        intent.putExtra("type", 1);
        this.adapter.context.startActivity(intent);
        return;
    }
}
