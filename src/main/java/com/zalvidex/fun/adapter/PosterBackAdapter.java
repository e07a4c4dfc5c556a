/*
 * Shows background images as a grid of covers with one selection marker, which only the row equal
 * to selectedPosition shows. The caller moves the marker with setSelectedPosition, which redraws
 * all rows, and reads it back with getSelectedPosition.
 */
package com.zalvidex.fun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.BackImagesModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class PosterBackAdapter extends BaseAdapter {

	private Context context;
	private List<BackImagesModel> models;
	/**
	 * -1 means nothing is selected; no row matches it, so every select icon stays hidden.
	 */
	private int selectedPosition = -1;

	public PosterBackAdapter(Context context, List<BackImagesModel> models) {
		this.context = context;
		this.models = models;
	}

	public int getCount() {

		return models.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		PosterViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_poster_setting_code, parent, false);
			holder = new PosterViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (PosterViewHolder) convertView.getTag();
		}
		BackImagesModel model = models.get(position);
		// Set on every bind so a recycled view does not keep the marker from another row.
		if (selectedPosition == position) {
			holder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
		}
		// The name label is always hidden; only the cover and the marker show.
		holder.nameText.setVisibility(View.GONE);
		ImageUtil.displayImageSimple(model.getCover(), holder.cover);
		return convertView;
	}

	class PosterViewHolder {
		ImageView cover;
		TextView nameText;
		ImageView selectIcon;

	}

}
