/*
 * Shows a paged list of tasks fetched from the backend, with pull-down refresh and
 * scroll-to-load-more. onCreate builds the requester and adapter first, then onPause2 binds the
 * views and onResume2 attaches the adapter and loads the current page; that order matters because
 * onResume2 uses the list view found in onPause2. Each load builds a signed parameter map that
 * FeedRequester sends, and the raw reply comes back in showToast. showToast merges the reply into
 * the informations list that the adapter displays. The page field is shared between the refresh
 * callbacks and showToast, which uses it to choose between replacing and appending.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.TaskDetailAdapter2;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ToastView;
import com.zalvidex.fun.model.InformationsModel;
import com.zalvidex.fun.presenter.FeedRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

public class EntTaskListActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, AdapterView.OnItemClickListener, ToastView<T> ,PullToRefreshBase.OnRefreshListener<ListView>{
	private ImageView backIcon;
	private TextView titleView;
	private LinearLayout loadingLayout;
	private RelativeLayout noDataLayout;
	private PullToRefreshListView refreshLayout;
	private ListView listView;
	private TaskDetailAdapter2 adapter;
	private FeedRequester<T> presenter;
	/**
	 * The same list instance is handed to the adapter, so showToast changes it in place and then
	 * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
	 * old one.
	 */
	List<InformationsModel> informations;
	/**
	 * Pages are 1-based; page 1 replaces the list and higher pages append to it.
	 */
	private int page = 1;
    /**
     * A first page shorter than this turns scroll loading off, e.g. 5 items against 8 means there
     * is nothing further to fetch.
     */
    private int pageSize = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_common);
		initPresenterAndAdapter();
		// Must run after setContentView, because onPause2 looks up views and onResume2 attaches
		// the adapter built just above.
		onPause2();
		onResume2();
	}

	private void initPresenterAndAdapter() {
		presenter = new FeedRequester<T>(this, this);
		informations = new ArrayList<InformationsModel>();
		adapter = new TaskDetailAdapter2(this, informations);
	}

	/**
	 * 初始化View
	 */
	@Override
	public void onPause2() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
		refreshLayout = (PullToRefreshListView) findViewById(R.id.prsv_view);
		listView = refreshLayout.getRefreshableView();
		// Load-more comes through scroll loading rather than pull-up; showToast switches scroll
		// loading off once no more pages remain.
		refreshLayout.setPullLoadEnabled(false);
		refreshLayout.setPullRefreshEnabled(true);
		refreshLayout.setScrollLoadEnabled(true);
		refreshLayout.setOnRefreshListener(this);
		titleView.setText("任务列表");
		backIcon.setOnClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new EntTaskListItemClickListener(this));
	}

	@Override
	public void onResume2() {
		listView.setAdapter(adapter);
		loadPage(page);
	}
	private void loadPage(int p) {
		// Re-reads the current user on each request; company status 1 selects the "task" method
		// and any other value selects "qz_task".
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String,String> requ = new HashMap<String, String>();
		if (BaseApplication.currentUser.getCompanyStatus() == 1) {
			requ.put("method", "task");
		} else {
			requ.put("method", "qz_task");
		}
		requ.put("p", String.valueOf(p));
		requ.put("pageSize", String.valueOf(pageSize));
		requ.put("version", AppUtils.getPackageInfo2(this).versionName);
		requ.put("appId", "Android");
		requ.put("expire",String.valueOf(1000));
		requ.put("time", DateUtils.getNowCompactTimestamp());
		requ.put("token", BaseApplication.currentUser.getToken());
		// The signature covers every entry put so far, so it has to be the last entry; a parameter
		// added after this line would not be signed.
		requ.put("sign", SignUtils.sign(requ));
		// The reply is delivered to showToast as a JSON string; String.class is cast to Class<T>
		// to match the requester's type parameter.
		presenter.fetch("https://app-backend.example/App/V2/message/informations", requ, (Class<T>)String.class);
	}
	/**
	 * View点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 列表元素点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.xlv_list:
			// The adapter item is taken as an Integer and used as an index into informations to
			// find the task id passed to the detail screen.
			int poistion = (Integer) ((Adapter) parent.getAdapter())
					.getItem(position);
			Intent intent = new Intent(this, EntTaskDetailActivity.class);
			intent.putExtra("id", informations.get(poistion).getId());
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}

	/**
	 * 收到事件码8时重新加载列表
	 */
	@Override
	public void onEvent(int code, Object... objects) {
		switch (code) {
		case 8:
			// Resets paging and re-enables scroll loading before reloading, so the list is rebuilt
			// from page 1 and can load more again.
			page = 1;
			refreshLayout.setScrollLoadEnabled(true);
			onResume2();
			break;

		default:
			break;
		}
	}

	/**
	 * 数据请求结果
	 */
	@Override
	public void showToast(T result) {
		// Both refresh indicators are completed whichever gesture started the request.
		loadingLayout.setVisibility(View.GONE);
		refreshLayout.onPullDownRefreshComplete();
		refreshLayout.onPullUpRefreshComplete();
		JSONObject json = JSONObject.parseObject(result.toString());
		// Code 0 means success and Code 9 opens the re-login dialog; for any other code only the
		// loading view is hidden.
		if(json.getInteger("Code") == 0) {
			List<InformationsModel> temp = JSONObject.parseArray(json.getJSONObject("Data").getString("lists"), InformationsModel.class);
			if (temp.size() > 0) {
				noDataLayout.setVisibility(View.GONE);
				// For example, a first page holding 5 items replaces the list and disables scroll
				// loading because 5 < 8; a later page is appended unchanged.
				if (page == 1) {
					informations.clear();
					informations.addAll(temp);
					if (temp.size() < pageSize) {
						refreshLayout.setScrollLoadEnabled(false);
					}
				} else {
					informations.addAll(temp);
				}
			} else {
				// An empty later page just stops further loading and keeps the rows already shown;
				// an empty first page clears the list, so the no-data view appears.
				if (page != 1) {
					refreshLayout.setScrollLoadEnabled(false);
				} else {
					informations.clear();
				}
				noDataLayout.setVisibility(informations.isEmpty() ? View.VISIBLE : View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else if(json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from the first page and allows scroll loading again.
		page = 1;
		refreshLayout.setScrollLoadEnabled(true);
		loadPage(page);
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pre-increment, so the page field already holds the requested page when showToast runs;
		// from page 1 this requests p=2, and the reply is appended.
		loadPage(++page);
	}
}
