/*
 * Binds a list of AdvertModel entries to adapter-view rows, each showing the ad image, an edit
 * icon when the entry is editable, and a corner icon whose meaning depends on select mode. In
 * select mode every row shows a delete icon. Otherwise only the row whose id equals selectedId
 * shows the selected-state icon and background. Clicks on the two icons go to
 * AdvertImageDeleteListener and AdvertImageEditListener, which read selectMode and handler back
 * from this adapter and post messages to that handler.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class AdvertImageAdapter extends BaseAdapter {
	private Context context;
	private List<AdvertModel> ads;
	private String selectedId;
	boolean selectMode=false;
	Handler handler;

	public AdvertImageAdapter(Context context) { this.context = context; }
	public AdvertImageAdapter(Context context, List<AdvertModel> ads, String selectedId,Handler handler) {
		this.context = context;
		this.ads = ads;
		this.selectedId=selectedId;
		this.handler=handler;
	}

	@Override
	public int getCount() { return ads.size(); }
	/**
	 * Redraws every visible row through notifyDataSetChanged, so the selected icon moves to the
	 * row that now matches.
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		this.notifyDataSetChanged();
	}

	public boolean isSelectMode() {return selectMode;}

	/**
	 * Unlike setSelectedId this does not notify, so the caller must call notifyDataSetChanged
	 * before rows switch icons.
	 */
	public void setSelectMode(boolean selectMode) {this.selectMode = selectMode;}

	/**
	 * Returns the position itself rather than the AdvertModel at that position.
	 */
	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AdvertImageViewHolder viewHolder;
		// A new row is inflated and its four image views are cached in a holder stored as the view
		// tag; recycled rows fetch the holder back instead of searching again.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_advert_image, viewGroup,false);
			viewHolder = new AdvertImageViewHolder();
			viewHolder.cover=(ImageView)view.findViewById(R.id.iv_cover);
			viewHolder.selectIcon=(ImageView)view.findViewById(R.id.iv_select);
			viewHolder.background=(ImageView)view.findViewById(R.id.iv_bg);
			viewHolder.editIcon=(ImageView)view.findViewById(R.id.iv_et);
			view.setTag(viewHolder);
		} else {viewHolder = (AdvertImageViewHolder) view.getTag();}
		final AdvertModel advert = ads.get(i);

		ImageUtil.displayItmoImage(advert.getAd_img(), viewHolder.cover);
		// getIs_edit must be non-null here; only the exact string "1" shows the edit icon, and any
		// other value hides it.
		if(advert.getIs_edit().equals("1")) viewHolder.editIcon.setVisibility(View.VISIBLE);
		else viewHolder.editIcon.setVisibility(View.GONE);

		if(selectMode) {
			viewHolder.selectIcon.setImageResource(R.drawable.icon_delete_white);
			viewHolder.selectIcon.setVisibility(View.VISIBLE);
			viewHolder.background.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.selectIcon.setImageResource(R.drawable.icon_is_select_card);
			// equals is called on selectedId, so it must be non-null; a null advert id simply
			// fails to match.
			if (selectedId.equals(advert.getId())) {
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
				viewHolder.background.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectIcon.setVisibility(View.GONE);
				viewHolder.background.setVisibility(View.GONE);
			}
		}
		// Listeners are rebuilt on every bind so that a recycled row carries the current advert
		// and position, not the ones it first showed.
		viewHolder.selectIcon.setOnClickListener(new AdvertImageDeleteListener(this,advert,i));
		viewHolder.editIcon.setOnClickListener(new AdvertImageEditListener(this,advert,i));
		return view;
	}

	class AdvertImageViewHolder {
		ImageView cover;
		ImageView selectIcon;
		ImageView background;
		ImageView editIcon;
	}
}
