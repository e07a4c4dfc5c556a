/*
 * Opens the interaction detail screen for a tapped row of the advice list, passing the row's item
 * id and a fixed type of 1, then applies a fade transition.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;

class AllAdvicesItemClickListener implements AdapterView.OnItemClickListener {

	final AllAdvicesActivity<?> activity;

	AllAdvicesItemClickListener(final AllAdvicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// The adapter's getItem returns an Integer index into activity.items rather than the item
		// itself, so the row is looked up through the adapter and not by position.
		final int index = (Integer) ((Adapter) parent.getAdapter())
				.getItem(position);
		final Intent intent = new Intent(activity,
				InteractionDetailActivity.class);
		intent.putExtra("id", activity.items.get(index).getId());
		intent.putExtra("type", 1);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

}
