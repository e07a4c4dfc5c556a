/*
 * Opens EntTaskDetailActivity for a tapped row of an EntTaskListActivity list. It passes the id of
 * the entry in activity.informations whose index is the adapter item at that position.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;

class EntTaskListItemClickListener implements AdapterView.OnItemClickListener {

	final EntTaskListActivity<?> activity;

	EntTaskListItemClickListener(EntTaskListActivity taskListActivity) {
		this.activity = taskListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 通过传递过来的数据对象集合根据选取的行号获取行的id
		Integer selectedItem = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = new Intent(activity, EntTaskDetailActivity.class);
		// There is no range check here, unlike in the detail listener, so the adapter item must be
		// a valid index into informations.
		intent.putExtra("id", activity.informations.get(selectedItem).getId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}
}
