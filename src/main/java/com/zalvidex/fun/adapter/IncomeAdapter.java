/*
 * Shows each IncomeModel as one row of the shared date layout, with its commission in the money
 * field and its date in the time field.
 */
package com.zalvidex.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.IncomeModel;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {
	private Context context;
	private List<IncomeModel> incomes;

	public IncomeAdapter(Context context, List<IncomeModel> incomes) {
		this.context = context;
		this.incomes = incomes;
	}

	@Override
	public int getCount() { return incomes.size()==0?0:incomes.size(); }

	@Override
	public Object getItem(int i) {return i;}

	@Override
	public long getItemId(int i) {return i;}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		IncomeViewHolder viewHolder;
		IncomeModel income = incomes.get(i);
		// The two text views are found once per inflated row and cached in the tag; recycled rows
		// reuse them.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_agency_for_date, viewGroup,false);
			viewHolder = new IncomeViewHolder();
			viewHolder.money=(TextView)view.findViewById(R.id.tv_money);
			viewHolder.time=(TextView)view.findViewById(R.id.tv_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (IncomeViewHolder) view.getTag();
		}
		// Model values are set as text directly, with no formatting applied here.
		viewHolder.money.setText(income.getCommission());
		viewHolder.time.setText(income.getDate());
		return view;
	}

	class IncomeViewHolder {
		TextView money;
		TextView time;
	}



}
