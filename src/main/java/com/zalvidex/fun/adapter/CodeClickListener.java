/*
 * Click handler for a CodeAdapter cell's select icon, carrying that cell's model and position.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.CodeModel;

class CodeClickListener implements View.OnClickListener {

    private final CodeModel model;
    private final int position;
    final CodeAdapter adapter;

    CodeClickListener(CodeAdapter adapter, CodeModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The mode is read when the click happens, and outside selection mode clicks are ignored.
        if (this.adapter.selectionMode) {
            // obtainMessage takes a Message from the shared pool and targets it at this handler.
            Message message = this.adapter.handler.obtainMessage();
            message.obj = this.model.getId();
            message.arg1 = this.position;
            message.what = this.adapter.messageWhat;
            this.adapter.handler.sendMessage(message);
        }
    }
}
