/*
 * Shows user cards with an avatar, name, company, trade info and a follow button. The button's
 * text, colour and background reflect the user's follow flag. Clicks on the button are handled by
 * FollowClickListener, which is built with this adapter, the user and the position. When the
 * handler is null the button is hidden, though the listener is still attached.
 */
package com.zalvidex.fun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.ImageUtil;

import java.util.List;

public class CallingCardAdapter extends BaseAdapter {
	private Context context;
	private List<UserInfoModel> users;
	Handler handler;

	public CallingCardAdapter(Context context, List<UserInfoModel> users,Handler handler) {
		this.context = context;
		this.users = users;
		this.handler=handler;
	}

	@Override
	public int getCount() { return users.size()>0?users.size():20; }

	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	/**
	 * setBackground needs API level 16; the annotation silences the lint check for that call.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CallingCardViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_calling_card, viewGroup,false);
			viewHolder = new CallingCardViewHolder();
			viewHolder.face=(ImageView)view.findViewById(R.id.iv_face);
			viewHolder.name=(TextView)view.findViewById(R.id.tv_card_name);
			viewHolder.company=(TextView)view.findViewById(R.id.tv_card_company);
			viewHolder.job=(TextView)view.findViewById(R.id.tv_card_job);
			viewHolder.addButton=(TextView)view.findViewById(R.id.tv_card_add);
			view.setTag(viewHolder);
		} else {viewHolder = (CallingCardViewHolder) view.getTag();}
		if(users.size()>0) {
			UserInfoModel model = users.get(i);
			ImageUtil.displayImageSimple(model.getHeadimgurl(), viewHolder.face);
			viewHolder.name.setText(model.getName());
			viewHolder.company.setText(model.getCompany_name());
			viewHolder.job.setText(model.getTrade_info());
			// Only a follow value of 1 gets the added style; any other value gets the add style.
			if (model.getFollow() == 1) {
				viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.gray));
				viewHolder.addButton.setText("已添加");
				viewHolder.addButton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_border));
			} else {
				viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.title_below_color));
				viewHolder.addButton.setText("+添加");
				viewHolder.addButton.setBackground(context.getResources().getDrawable(R.drawable.bg_i_know2));
			}
			// INVISIBLE keeps the button's space in the layout. Nothing here sets it back to
			// VISIBLE.
			if(handler==null) viewHolder.addButton.setVisibility(View.INVISIBLE);
			viewHolder.addButton.setOnClickListener(new FollowClickListener(this, model, i));
		}
		return view;
	}

	class CallingCardViewHolder {
		ImageView face;
		TextView name;
		TextView company;
		TextView job;
		TextView addButton;
	}
}
