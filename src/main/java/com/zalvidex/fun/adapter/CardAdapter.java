/*
 * Lists the user's cards from a list of UserInfoModel, showing cover, name, company, creation time
 * and whether each card is the default. When the list is empty it still reports 20 rows, and
 * getView draws them blank with no click listeners. On real rows, the edit, share and set-default
 * buttons each get a listener that posts the row's model to the shared handler with message code
 * 2, 1 or 3, so the handler tells the actions apart by what.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class CardAdapter extends BaseAdapter {

	private Context context;
	private List<UserInfoModel> models;
	/**
	 * Package-private so the click listeners in this package can post to it.
	 */
	Handler handler;

	private boolean editMode;

	public CardAdapter(Context context, List<UserInfoModel> models,
			Handler handler) {
		this.context = context;
		this.models = models;
		this.handler = handler;
	}

	public int getCount() {
		// An empty list yields 20 blank placeholder rows rather than none; getView checks the same
		// condition to choose how to fill each row.
		if (models.size() > 0) {
			return models.size();
		} else {
			return 20;
		}
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean xiugai) {

		editMode = xiugai;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_item_card, parent, false);
			holder = new ViewHolder();

			holder.divider = convertView.findViewById(R.id.view_diver);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.iv_card_cover);
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.company = (TextView) convertView
					.findViewById(R.id.tv_user_company);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_edit = (LinearLayout) convertView
					.findViewById(R.id.ll_edit);
			holder.btn_setDefault = (LinearLayout) convertView
					.findViewById(R.id.ll_set_default);
			holder.btn_share = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			holder.defaultIcon = (ImageView) convertView
					.findViewById(R.id.iv_default);
			holder.defaultText = (TextView) convertView
					.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.divider.setVisibility(View.VISIBLE);
		if (models.size() > 0) {

			UserInfoModel model = models.get(position);
			ImageUtil.displayImageSimple(model.getThumb(), holder.cover);
			holder.name.setText(model.getName());
			holder.company.setText(model.getCompany_name());
			// The formatted time from getFormatTime is shown after a fixed text prefix.
			holder.time.setText("创建时间：" + model.getFormatTime());

			// Only an is_default of exactly 1 counts as default; any other value shows the
			// unselected icon and gray text.
			if (model.getIs_default() == 1) {
				ImageUtil.displayResourceImage(R.drawable.icon_is_select_card,
						holder.defaultIcon);
				holder.defaultText.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				ImageUtil.displayResourceImage(R.drawable.icon_not_select_card,
						holder.defaultIcon);
				holder.defaultText.setTextColor(context.getResources().getColor(
						R.color.gray));
			}

			// Listeners are replaced on every bind, so a recycled view never acts on the model of
			// the row it showed before.
			holder.btn_edit
					.setOnClickListener(new EditClickListener(this,model,position));
			holder.btn_share
					.setOnClickListener(new ShareClickListener(this,model));
			holder.btn_setDefault
					.setOnClickListener(new SetDefaultClickListener(this,model,position));
		} else {
			// Placeholder rows clear every field and remove the listeners, since a recycled view
			// may still hold a real card's data and actions.
			holder.cover.setImageDrawable(null);
			holder.name.setText("");
			holder.company.setText("");
			holder.time.setText("");
			ImageUtil.displayResourceImage(R.drawable.icon_not_select_card,
					holder.defaultIcon);
			holder.defaultText.setTextColor(context.getResources().getColor(
					R.color.gray));
			holder.btn_edit.setOnClickListener(null);
			holder.btn_share.setOnClickListener(null);
			holder.btn_setDefault.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		View divider;
		ImageView cover;
		TextView name;
		TextView company;
		TextView time;

		LinearLayout btn_edit;
		LinearLayout btn_setDefault;
		LinearLayout btn_share;

		ImageView defaultIcon;
		TextView defaultText;

	}

}
