/*
 * Draws the same AdvertModel rows as AdvertImageAdapter, but it can append one extra trailing tile
 * and it reports the selected advert to the handler while binding. When mode is 99 and the current
 * user's company status is not 1, a non-empty list gets one more row, drawn with a fixed drawable
 * and no icons. Binding the row whose id matches selectedId outside select mode sends a message
 * whose what is mode, carrying the advert and its position. Icon clicks go to
 * AdvertSettingDeleteListener and AdvertSettingEditListener, which read selectMode and handler
 * from this adapter.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class AdvertSettingAdapter extends BaseAdapter {
	private Context context;
	private List<AdvertModel> ads;
	private String selectedId;
	boolean selectMode=false;
	Handler handler;
	/**
	 * Used both to decide whether the extra tile appears (value 99) and as the what code of the
	 * selection message sent from getView.
	 */
	private int mode;

	public AdvertSettingAdapter(Context context, List<AdvertModel> ads, String selectedId,Handler handler,int mode) {
		this.context = context;
		this.ads = ads;
		this.selectedId=selectedId;
		this.handler=handler;
		this.mode=mode;
	}

	@Override
	public int getCount() {
		// Example: three adverts give a count of 4, and position 3 is the extra tile. Zero adverts
		// give 0, so the extra tile never appears alone. The static currentUser is read here and
		// must be set.
		if(mode==99&&BaseApplication.currentUser.getCompanyStatus()!=1) {
			return ads.size()>0?ads.size()+1:0;
		}
		return ads.size();
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		this.notifyDataSetChanged();
	}

	public boolean isSelectMode() {return selectMode;}

	public void setSelectMode(boolean selectMode) {this.selectMode = selectMode;}

	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AdvertSettingViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_advert_setting_label, viewGroup,false);
			viewHolder = new AdvertSettingViewHolder();
			viewHolder.cover=(ImageView)view.findViewById(R.id.iv_cover);
			viewHolder.selectIcon=(ImageView)view.findViewById(R.id.iv_select);
			viewHolder.background=(ImageView)view.findViewById(R.id.iv_bg);
			viewHolder.editIcon=(ImageView)view.findViewById(R.id.iv_et);
			view.setTag(viewHolder);
		} else {viewHolder = (AdvertSettingViewHolder) view.getTag();}
		// Position ads.size() is reachable only when getCount added the extra tile.
		if(i!=ads.size()) {
			final AdvertModel advert = ads.get(i);
			ImageUtil.displayItmoImage(advert.getAd_img(), viewHolder.cover);
			if (advert.getIs_edit().equals("1")) viewHolder.editIcon.setVisibility(View.VISIBLE);
			else viewHolder.editIcon.setVisibility(View.GONE);
			if (selectMode) {
				viewHolder.selectIcon.setImageResource(R.drawable.icon_delete_white);
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
				viewHolder.background.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectIcon.setImageResource(R.drawable.icon_is_select_card);
				if (selectedId.equals(advert.getId())) {
					// This runs on each bind of the matching row, so scrolling it back into view
					// or calling notifyDataSetChanged posts the message again.
					Message message = handler.obtainMessage();
					message.obj = advert;
					message.arg1 = i;
					message.what = mode;
					handler.sendMessage(message);
					viewHolder.selectIcon.setVisibility(View.VISIBLE);
					viewHolder.background.setVisibility(View.VISIBLE);
				} else {
					viewHolder.selectIcon.setVisibility(View.GONE);
					viewHolder.background.setVisibility(View.GONE);
				}
			}
			viewHolder.selectIcon.setOnClickListener(new AdvertSettingDeleteListener(this, advert, i));
			viewHolder.editIcon.setOnClickListener(new AdvertSettingEditListener(this, advert, i));
		}else{
			// A recycled view may still show icons from an advert row, so all three are hidden
			// explicitly before the fixed tile image is drawn.
			viewHolder.selectIcon.setVisibility(View.GONE);
			viewHolder.background.setVisibility(View.GONE);
			viewHolder.editIcon.setVisibility(View.GONE);
			ImageUtil.displayResourceImage(R.drawable.icon_last_advert, viewHolder.cover);
		}
		return view;
	}

	class AdvertSettingViewHolder {
		ImageView cover;
		ImageView selectIcon;
		ImageView background;
		ImageView editIcon;
	}
}
