/*
 * Lists articles in a staggered pull-to-refresh grid. In group mode (a true "flag" extra with a
 * GroupTabModel under "Data"), it loads that group's articles; otherwise it loads a recommended
 * list. Both modes call the same endpoint. Group mode adds groupId and goes through
 * presenter.update, while the recommended list goes through presenter.fetch. Replies are handled
 * by showTab and clearTab, which process a reply the same way against the shared items list and
 * page counter. Pull-down restarts at page 1 and pull-up asks for the next page, each in whichever
 * mode was chosen at start.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.SelectionArticleAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.TabView;
import com.zalvidex.fun.model.GroupTabModel;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.presenter.DetailRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshBase;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import com.zalvidex.fun.widget.staggeredGridView.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleOfLabelActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, TabView<T>,
		PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	private SelectionArticleAdapter adapter;
	private DetailRequester<T> presenter;
	private StaggeredGridView gridView;
	private ImageView backButton;
	private TextView titleView;
	private LinearLayout loadingLayout;
	private RelativeLayout noDataLayout;
	private PullToRefreshStaggeredGridView refreshView;
	private int pageSize = 12;
	private int page = 1;
	List<SelectionArticleModel> items;
	private GroupTabModel group;
	/**
	 * Fixed in initData for the activity's lifetime. It picks the title, the loader and whether
	 * groupId is sent.
	 */
	private boolean fromGroup = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pull_common_waterfall);
		this.initData();
		this.onPause2();
		this.onResume2();
	}
	
	private void initData() {
		fromGroup = getIntent().getBooleanExtra("flag", false);
		if (fromGroup) {
			// group is only set in group mode and stays null otherwise. Every read of it is
			// guarded by fromGroup.
			group = (GroupTabModel) getIntent().getSerializableExtra("Data");
		}
		presenter = new DetailRequester<T>(ArticleOfLabelActivity.this, this);
		items = new ArrayList<SelectionArticleModel>();
		adapter = new SelectionArticleAdapter(this, items);
	}

	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		refreshView = (PullToRefreshStaggeredGridView) findViewById(R.id.HomePullToRefreshStaggerdGridView);
		// The mode is set twice. The later BOTH setting is the one that stays, so pulls from
		// either end trigger a refresh.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		gridView = (StaggeredGridView) refreshView.getRefreshableView();
		loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);

		backButton.setOnClickListener(this);
		
		gridView.setOnItemClickListener(new ArticleOfLabelItemClickListener(ArticleOfLabelActivity.this));
	}

	@Override
	public void onResume2() {
		gridView.setAdapter(adapter);
		if (fromGroup) {
			loadGroupPage(page);
			titleView.setText(group.getGroupName());
		} else {
			titleView.setText("我的推荐");
			loadRecommendPage(page);
		}
	}
		
	/**
	 * The parameters are signed the same way as the recommended list; groupId is added before
	 * signing, so the signature covers it.
	 */
	private void loadGroupPage(int page) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", group.getGroupId());
		params.put("p", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("version", AppUtils.getPackageInfo2(this).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		String timestamp = DateUtils.getNowCompactTimestamp();
		params.put("time", timestamp);
		params.put("token", BaseApplication.currentUser.getToken());
		// The signature covers only the entries already in the map, so new parameters belong above
		// this line.
		String sign = SignUtils.sign(params);
		params.put("sign", sign);
		// update is used here and fetch for the recommended list, and both replies reach this
		// class's TabView methods.
		presenter.update("http://api.example/App/V2/article/getArticles", params, (Class<T>) String.class);
	}

	private void loadRecommendPage(int page) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("p", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("version", AppUtils.getPackageInfo2(this).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		String timestamp = DateUtils.getNowCompactTimestamp();
		params.put("time", timestamp);
		params.put("token", BaseApplication.currentUser.getToken());
		String sign = SignUtils.sign(params);
		params.put("sign", sign);
		presenter.fetch("http://api.example/App/V2/article/getArticles", params, (Class<T>) String.class);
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
	public void showTab(T date) {
		JSONObject jp = JSONObject.parseObject(date.toString());
		loadingLayout.setVisibility(View.GONE);
		// A single onRefreshComplete ends either pull direction.
		refreshView.onRefreshComplete();
		if (jp.getInteger("Code").intValue() == 0) {
			List<SelectionArticleModel> tagsList = new ArrayList<SelectionArticleModel>();
			String datas = jp.getString("Data");
			tagsList = JSONObject.parseArray(datas, SelectionArticleModel.class);
			// A non-empty page 1 resets the last-updated label, hides the no-data view and
			// replaces the list; later pages only append. An empty page 1 shows the no-data view,
			// and an empty later page shows a toast.
			if (tagsList.size() > 0) {
				if (page == 1) {
					refreshView.setLastUpdatedLabel(DateUtils.getNowShortTime());
					noDataLayout.setVisibility(View.GONE);
					items.clear();
					items.addAll(tagsList);
				} else {
					items.addAll(tagsList);
				}
			} else if (page == 1) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showShortRes(this, R.string.no_more_data);
			}
			// notifyDataSetChanged runs on every Code 0 reply, including empty ones. Code 9 opens
			// the relogin dialog, and other codes change nothing but the loading view.
			adapter.notifyDataSetChanged();
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void selectTab(T date) {
	}

	@Override
	public void clearTab(T date) {
		// Same handling as showTab, so a change to reply processing has to be made in both
		// methods.
		JSONObject jp = JSONObject.parseObject(date.toString());
		loadingLayout.setVisibility(View.GONE);
		refreshView.onRefreshComplete();
		if (jp.getInteger("Code").intValue() == 0) {
			List<SelectionArticleModel> tagsList = new ArrayList<SelectionArticleModel>();
			String datas = jp.getString("Data");
			tagsList = JSONObject.parseArray(datas, SelectionArticleModel.class);
			if (tagsList.size() > 0) {
				if (page == 1) {
					refreshView.setLastUpdatedLabel(DateUtils.getNowShortTime());
					noDataLayout.setVisibility(View.GONE);
					items.clear();
					items.addAll(tagsList);
				} else {
					items.addAll(tagsList);
				}
			} else if (page == 1) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showShortRes(this, R.string.no_more_data);
			}
			adapter.notifyDataSetChanged();
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// Page 1 makes the reply handler clear the list before adding the new results.
		page = 1;
		if (fromGroup) {
			loadGroupPage(page);
		} else {
			loadRecommendPage(page);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// The counter is not lowered after an empty page, so the next pull-up asks for the
		// following page number.
		page++;
		if (fromGroup) {
			loadGroupPage(page);
		} else {
			loadRecommendPage(page);
		}
	}

}
