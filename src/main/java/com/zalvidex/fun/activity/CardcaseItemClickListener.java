/*
 * Opens the preview screen that matches a tapped card's template. Template 3 and template 2 each
 * get their own preview activity, and every other value, including 1 and unknown ids, falls back
 * to the style-one preview. The whole card object is passed under "Data" with flag false.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;

import java.io.Serializable;

class CardcaseItemClickListener implements AdapterView.OnItemClickListener {

	final CardcaseActivity<?> activity;

	CardcaseItemClickListener(final CardcaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		final int index = (Integer) ((Adapter) parent.getAdapter())
				.getItem(position);
		final Intent intent;
		// The template checks run in order 3, then 2, then default, so only an exact match picks
		// the style-three or style-two screen.
		if (activity.userList.get(index).getTemplate_id() == 3) {
			intent = new Intent(activity, CardOfStyleThreePreviewActivity.class);
		} else if (activity.userList.get(index).getTemplate_id() == 2) {
			intent = new Intent(activity, CardOfStyleTwoPreviewActivity.class);
		} else {
			intent = new Intent(activity, CardOfStyleOnePreviewActivity.class);
		}
		// The cast requires the card model to implement Serializable, or it throws
		// ClassCastException here.
		intent.putExtra("Data", (Serializable)activity.userList.get(index));
		intent.putExtra("flag", false);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

}
