/*
 * Toggles which row of RadarAdapter shows its child list. Tapping the expanded row collapses it to
 * -1, and tapping any other row makes that row the only expanded one.
 */
package com.zalvidex.fun.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final RadarAdapter adapter;
    private final int position;
    private final RadarAdapter.RadarViewHolder holder;

    ExpandClickListener(RadarAdapter radarAdapter, int position,
                        RadarAdapter.RadarViewHolder holder) {
        this.adapter = radarAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.expandedPosition == position) {
            adapter.expandedPosition = -1;

            // The holder's views change at once. notifyDataSetChanged then rebinds every row,
            // which collapses the previously expanded row and updates the arrow icon that only
            // getView sets.
            holder.childList.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            adapter.expandedPosition = position;

            holder.childList.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
}
