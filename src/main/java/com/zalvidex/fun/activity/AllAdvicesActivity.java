/*
 * Pages through dynamic-information items in a two-column pull-to-refresh grid. initData takes the
 * "Data" extra as the starting timestamp and builds the presenter and an adapter over the shared
 * items list. onPause2 lays out the grid, and onResume2 attaches the adapter and requests page 1.
 * loadPage sends a signed request through the presenter, and the reply arrives in showTab, which
 * fills items. The page, updateFlag and timestamp fields carry state between pulls and replies:
 * each successful reply stores a new timestamp that the next request sends back.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.DynamicAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.TabView;
import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.presenter.DetailRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllAdvicesActivity<T> extends BaseActivity<T> implements View.OnClickListener, TabView<T>,
		PullToRefreshBase.OnRefreshListener<GridView>{
	private DynamicAdapter adapter;
	private DetailRequester<T> presenter;
	private GridView gridView;
	private ImageView backButton;
	private TextView titleView;
	private LinearLayout loadingLayout;
	private RelativeLayout noDataLayout;
	private PullToRefreshGridView refreshView;
	/**
	 * Number of items asked for per request and sent as "pageSize".
	 */
	private int pageSize = 12;
	private int page = 1;
	List<DynamicInforModel> items;
	private String timestamp;
	/**
	 * Sent as "update". It is 0 for the first load, becomes 1 on the first pull-down and is never
	 * set back to 0.
	 */
	private int updateFlag = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pull_common_gridview);
		this.initData();
		this.onPause2();
		this.onResume2();
	}
	
	private void initData() {
		timestamp = getIntent().getStringExtra("Data");
		presenter = new DetailRequester<T>(AllAdvicesActivity.this, this);
		items = new ArrayList<DynamicInforModel>();
		adapter = new DynamicAdapter(this, items);
	}

	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
		refreshView = (PullToRefreshGridView) findViewById(R.id.prsv_view);
		gridView = refreshView.getRefreshableView();
		refreshView.setPullLoadEnabled(true);
		refreshView.setPullRefreshEnabled(true);
		refreshView.setOnRefreshListener(this);
		gridView.setNumColumns(2);
		// One spacing value, 10dp converted to pixels, is used for column and row gaps, side and
		// bottom padding and the top margin.
		int space = AppUtils.dpToPx(10.0F, getResources());
		gridView.setHorizontalSpacing(space);
		gridView.setVerticalSpacing(space);
		gridView.setPadding(space, 0, space, space);
		// This cast requires the grid's parent to supply margin layout params, or it throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)gridView.getLayoutParams();
		params.setMargins(0, space, 0, 0);
		gridView.setVerticalScrollBarEnabled(false);

		backButton.setOnClickListener(this);
		
		gridView.setOnItemClickListener(new AllAdvicesItemClickListener(AllAdvicesActivity.this));
	}

	@Override
	public void onResume2() {
		gridView.setAdapter(adapter);
		titleView.setText("动态消息");
		loadPage(page);
	}

	private void loadPage(int page) {
		// The user is reloaded on each request because its token is put into the parameters. A
		// null user would fail at getToken.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", AppUtils.getPackageInfo2(this).versionName);
		params.put("appId", "Android");
		
		params.put("all", "1");
		params.put("p", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("expire", String.valueOf(1000));
		// This local timestamp shadows the field: "time" gets the current moment, while
		// "timestamp" gets the value last returned by the server or taken from the intent.
		String timestamp = DateUtils.getNowCompactTimestamp();
		params.put("time", timestamp);
		params.put("token", BaseApplication.currentUser.getToken());
		
		params.put("update", String.valueOf(updateFlag));
		params.put("timestamp", this.timestamp);
		// The signature covers only the entries already in the map, so any new parameter must be
		// added before this line.
		String sign = SignUtils.sign(params);
		params.put("sign", sign);
		presenter.fetch("http://api.example/App/V2/User/getDynamicInformation", params, (Class<T>) String.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting to page 1 makes showTab clear the list before adding the fresh results.
		page = 1;
		updateFlag = 1;
		loadPage(page);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page number is raised before the request and is not lowered when a page comes back
		// empty. After an empty page 3, the next pull-up asks for page 4.
		page++;
		loadPage(page);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void showTab(T date) {
		JSONObject jp = JSONObject.parseObject(date.toString());
			// Both refresh indicators are stopped whatever pull started the request.
			refreshView.onPullDownRefreshComplete();
			refreshView.onPullUpRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// Code 0 fills the list and Code 9 opens the relogin dialog. Any other code only hides the
		// loading and no-data views.
		if (jp.getInteger("Code").intValue() == 0) {
			List<DynamicInforModel> tagsList = new ArrayList<DynamicInforModel>();
			JSONObject dynamic = jp.getJSONObject("Data");
			String datas = dynamic.getString("lists");
			tagsList = JSONObject.parseArray(datas, DynamicInforModel.class);
			// The stored timestamp is sent with the next request and is also dispatched as event 2
			// to other listeners.
			timestamp = jp.getJSONObject("Data").getString("timestamp");
			EventDispatcher.getInstance().dispatchEvent(2, timestamp);
			if (tagsList.size() > 0) {
				refreshView.setLastUpdatedLabel(DateUtils.getNowShortTime());
				// Page 1 replaces the list and later pages append to it. An empty page 1 shows the
				// no-data view, and an empty later page shows a toast.
				if (page == 1) {
					items.clear();
				}
				items.addAll(tagsList);
				adapter.notifyDataSetChanged();
			} else if (page == 1) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showShortRes(this, R.string.no_more_data);
			}
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void selectTab(T date) {
	}

	@Override
	public void clearTab(T date) {
	}

}
