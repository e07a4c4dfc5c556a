/*
 * On every click, sends the whole TaskModel in obj with what 9 to the adapter's handler; no
 * position is included.
 */
package com.zalvidex.fun.adapter;

import android.os.Message;
import android.view.View;

import com.zalvidex.fun.model.TaskModel;

class TaskShareListener implements View.OnClickListener {
	private final TaskModel model;
	final TaskDetailAdapter adapter;

	TaskShareListener(TaskDetailAdapter adapter, TaskModel model) {
		this.model = model;
		this.adapter=adapter;
	}

	@Override
	public void onClick(View view) {
		Message message = adapter.handler.obtainMessage();
		message.obj = model;
		message.what = 9;
		adapter.handler.sendMessage(message);
	}
}
