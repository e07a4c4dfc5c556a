/*
 * Sends a new Message with what 99 and the row position boxed as an Integer in obj to the
 * adapter's handler on every click.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

class HotArticleCollectListener implements View.OnClickListener {
	private final int position;
	final HotArticleAdapter2 adapter;

	HotArticleCollectListener(HotArticleAdapter2 adapter, int position) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Message message=new Message();
		message.what=99;
		message.obj=position;
		adapter.handler.sendMessage(message);
	}
}
