/*
 * Shows each WithdrawModel as one row of the shared date layout, with its price in the money field
 * and its formatted time in the time field.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.WithdrawModel;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {
	private Context context;
	private List<WithdrawModel> withdraws;

	public WithdrawAdapter(Context context, List<WithdrawModel> withdraws) {
		this.context = context;
		this.withdraws = withdraws;
	}

	@Override
	public int getCount() { return withdraws.size()==0?0:withdraws.size(); }

	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		WithdrawViewHolder viewHolder;
		// Read before the recycle check, so i must be a valid index.
		WithdrawModel withdraw = withdraws.get(i);
		if (view == null) {
			// Uses the same row layout as IncomeAdapter, so both screens share the money and time
			// view ids.
			view = LayoutInflater.from(context).inflate(R.layout.item_agency_for_date, viewGroup,false);
			viewHolder = new WithdrawViewHolder();
			viewHolder.money=(TextView)view.findViewById(R.id.tv_money);
			viewHolder.time=(TextView)view.findViewById(R.id.tv_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (WithdrawViewHolder) view.getTag();
		}
		// The price and time strings are shown as given by the model; formatting is left to
		// getFormatTime.
		viewHolder.money.setText(withdraw.getPrice());
		viewHolder.time.setText(withdraw.getFormatTime());
		return view;
	}

	class WithdrawViewHolder {
		TextView money;
		TextView time;
	}

}
