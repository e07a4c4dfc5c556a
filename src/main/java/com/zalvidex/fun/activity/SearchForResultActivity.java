/*
 * Shows the paged article results for the keyword passed in the "Data" extra, in a staggered grid
 * that can be pulled at both ends. onCreate builds the list, the NotifyRequester and the
 * SelectionArticleAdapter; onPause2 binds views and listeners, and onResume2 fills the search box,
 * sets the adapter and loads page 1. loadArticles sends a signed request, and showEmpty merges the
 * reply into articleList according to page. A pull down resets to page 1 and a pull up asks for
 * the next page. The search box, clear icon and finish button work as on the card search screens.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.SelectionArticleAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.presenter.NotifyRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.callback.EmptyView;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshBase;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import com.zalvidex.fun.widget.staggeredGridView.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

/**
 * 搜索结果界面
 * 
 * @see BaseActivity
 */
public class SearchForResultActivity<T> extends BaseActivity<T> implements View.OnClickListener, EmptyView<T>, PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {

	private PullToRefreshStaggeredGridView refreshGrid;
	private StaggeredGridView gridView;
	private LinearLayout loadingLayout;
	private RelativeLayout emptyLayout;

	private LinearLayout hintLayout;
	EditText searchInput;
	private TextView finishButton;

	private ImageView backButton;
	private ImageView deleteButton;
	private TextView titleText;

	List<SelectionArticleModel> articleList;
	private SelectionArticleAdapter adapter;
	private int pageSize = 10;
	/**
	 * The last page requested; showEmpty uses it to choose between replacing and appending.
	 */
	private int page = 1;
	private String keyword;

	private NotifyRequester<T> requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initData();
		onPause2();
		onResume2();
	}

	private void initData() {
		this.keyword = this.getIntent().getStringExtra("Data");
		this.articleList = new ArrayList<SelectionArticleModel>();
		this.requester = new NotifyRequester<T>(this, this);
		adapter = new SelectionArticleAdapter(this, articleList);
	}

	@Override
	public void onPause2() {
		loadingLayout = (LinearLayout) this.findViewById(R.id.lay_loading);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.rl_no_data);
		refreshGrid = (PullToRefreshStaggeredGridView) this.findViewById(R.id.HomePullToRefreshStaggerdGridView);
		refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The second setMode call leaves the grid in BOTH mode, so a pull at either end reaches
		// onPullDownToRefresh or onPullUpToRefresh.
		refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
		refreshGrid.setOnRefreshListener(this);
		gridView = refreshGrid.getRefreshableView();
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		titleText = (TextView) this.findViewById(R.id.textView1);

		searchInput = (EditText) this.findViewById(R.id.et_search);
		deleteButton = (ImageView) this.findViewById(R.id.iv_delete);
		hintLayout = (LinearLayout) this.findViewById(R.id.ll_hint);
		finishButton = (TextView) this.findViewById(R.id.tv_finish);

		searchInput.addTextChangedListener(new ArticleSearchWatcher());
		titleText.setText("哎呀，您搜索的文章\n被外星人拦截了...");
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new SearchResultItemClickListener(this));
		searchInput.setOnKeyListener(new SearchResultKeyListener(this));
	}

	@Override
	public void onResume2() {
		refreshGrid.setLastUpdatedLabel(DateUtils.getNowShortTime());
		searchInput.setText(keyword);
		gridView.setAdapter(adapter);
		// page is 1 here, so this first load replaces articleList.
		this.loadArticles(page, keyword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			String keyword = this.searchInput.getText().toString().trim();
			if (keyword != null && keyword.length() > 0) {
				Intent intent = new Intent(this, SearchForResultActivity.class);
				intent.putExtra("Data", keyword);
				// Restarts this screen with the new keyword instead of stacking another results
				// screen.
				finish();
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				finish();
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_delete:
			searchInput.setText("");
			break;
		}
	}

	private void loadArticles(int p, String keyword) {
		// The token below is read from the current user loaded here.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("version", AppUtils.getPackageInfo2(this).versionName);
		param.put("appId", "Android");
		param.put("expire", String.valueOf(1000));
		param.put("time", DateUtils.getNowCompactTimestamp());
		// p is the page number passed in, starting from 1.
		param.put("p", String.valueOf(p));
		param.put("keyword", keyword);
		param.put("pageSize", String.valueOf(pageSize));
		param.put("token", BaseApplication.currentUser.getToken());
		// The sign is computed from all the entries put so far, so it is added last.
		param.put("sign", SignUtils.sign(param));
		requester.fetch("http://api.service.example/App/V2/article/getArticles", param, (Class<T>) String.class);
	}

	@Override
	public void showEmpty(T response) {
		JSONObject jp = JSONObject.parseObject(response.toString());
		// The refresh indicator and the loading view are cleared on every reply, before Code is
		// checked.
		refreshGrid.onRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
		// Code 0 means success and Code 9 shows the re-login dialog; any other code only ends the
		// refresh.
		if (jp.getInteger("Code").intValue() == 0) {
			List<SelectionArticleModel> data = JSONObject.parseArray(jp.getString("Data"), SelectionArticleModel.class);
			if (data.size() > 0) {
				// Page 1 replaces the list and later pages append to it: a page 2 of 10 articles
				// on top of 10 leaves 20.
				if (page == 1) {
					articleList.clear();
					articleList.addAll(data);
				} else {
					articleList.addAll(data);
				}
			} else {
				// An empty page 1 shows the empty view; an empty later page only shows a toast,
				// and pull-up stays enabled.
				if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showShortRes(this, R.string.no_more_data);
				}
			}
			adapter.notifyDataSetChanged();
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		refreshGrid.setLastUpdatedLabel(DateUtils.getNowShortTime());
		// A pull down also refreshes the last-updated label and restarts from page 1.
		page = 1;
		loadArticles(page, keyword);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// page is incremented before the request, so from page 1 this asks for p=2 and showEmpty
		// appends the reply.
		loadArticles(++page, keyword);
	}

	private class ArticleSearchWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Non-empty text shows 搜索 and the clear icon; empty text shows 取消 and the hint.
			if (s.length() > 0) {
				finishButton.setText("搜索");
				hintLayout.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				finishButton.setText("取消");
				hintLayout.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			}
		}
	}
}
