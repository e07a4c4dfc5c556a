/*
 * Posts the adapter's messageWhat to its handler, with the code's id in obj and its position in
 * arg1, only while the adapter is in select mode.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.CodeModel;

class CodeClickListener2 implements View.OnClickListener {
	private final int position;
	private final CodeModel model;
	final CodeAdapter2 adapter;

	CodeClickListener2(CodeAdapter2 adapter, CodeModel model, int position) {
		this.position = position;
		this.model = model;
		this.adapter=adapter;
	}

	@Override
	public void onClick(View view) {
		if(adapter.selectMode) {
			Message message = adapter.handler.obtainMessage();
			message.obj = model.getId();
			message.arg1 = position;
			message.what = adapter.messageWhat;
			adapter.handler.sendMessage(message);
		}
	}
}
