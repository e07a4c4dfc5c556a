/*
 * Shows a ranking list under a title built from the name extra followed by the ranking-list
 * string. The XListView has pull refresh and load-more turned off, and its adapter is built over
 * rankList, which starts empty. onCreate runs initData, onPause2 and onResume2 in that order, so
 * the adapter exists before onResume2 sets it on the list.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.RankingAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.RankOtherModel;
import com.zalvidex.fun.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity<T> extends BaseActivity<T> implements View.OnClickListener, XListView.RefreshListener {

	private XListView listView;
	private ImageView backButton;
	private TextView titleText;
	private List<RankOtherModel> rankList;
	private RankingAdapter rankAdapter;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		initData();
		onPause2();
		onResume2();
	}

	private void initData() {
		rankList = new ArrayList<RankOtherModel>();
		rankAdapter = new RankingAdapter(this, rankList);
		name = this.getIntent().getStringExtra("name");
	}

	@Override
	public void onPause2() {
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		titleText = (TextView) this.findViewById(R.id.tv_center_title);
		listView = (XListView) this.findViewById(R.id.xlv_list);
		// String.valueOf keeps a missing name extra from throwing; the title then begins with the
		// text null.
		titleText.setText(new StringBuilder(String.valueOf(name)).append(this.getString(R.string.user_ranking_list)).toString());
		backButton.setOnClickListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void onResume2() {
		listView.setAdapter(rankAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	/**
	 * Left empty because both pull gestures are turned off in onPause2.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
