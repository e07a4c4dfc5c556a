/*
 * Shows the paged results of a card search and lets the user search again with a new keyword.
 * onCreate reads the keyword from the "Data" extra and builds the requester, the list and the
 * CallingCardAdapter. onPause2 then binds views and listeners, and onResume2 fills the search box
 * and loads page 1. loadResults sends a signed request, and showChoices either replaces or extends
 * userList depending on page; a pull down resets to page 1, and scrolling to the end loads the
 * next page. selectChoice, clearChoices and onActivityResult change the follow flag of the card at
 * position and redraw the list.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.CallingCardAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.presenter.PagedRequester2;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.callback.ChoiceView;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

/**
 * 搜索名片结果界面
 * 
 * @see BaseActivity
 */
public class SearchCardForResultActivity<T> extends BaseActivity<T> implements View.OnClickListener, ChoiceView<T>, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView refreshList;
	private LinearLayout loadingLayout;
	private RelativeLayout noDataLayout;

	private ListView listView;
	private LinearLayout hintLayout;
	private TextView hintText;
	EditText searchInput;
	private TextView finishButton;

	private ImageView backButton;
	private ImageView deleteButton;
	private TextView titleText;

	private String keyword;
	List<UserInfoModel> userList;
	private CallingCardAdapter adapter;
	/**
	 * pageSize is sent with every request; page is the last page requested and decides in
	 * showChoices whether results replace or extend userList.
	 */
	private int pageSize = 10;
	private int page = 1;
	PagedRequester2<T> requester;

	/**
	 * Index into userList of the card whose follow state is changed by selectChoice, clearChoices
	 * or onActivityResult.
	 */
	int position;
	UserInfoModel selectedUser;

	/**
	 * Created along with the field, before onCreate runs, because initData passes it to
	 * CallingCardAdapter.
	 */
	private Handler handler = new SearchCardResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_card_result);
		this.initData();
		onPause2();
		onResume2();
	}

	private void initData() {
		this.keyword = this.getIntent().getStringExtra("Data");
		this.requester = new PagedRequester2<T>(this, this);
		this.userList = new ArrayList<UserInfoModel>();
		adapter = new CallingCardAdapter(this, userList, handler);
	}

	@Override
	public void onPause2() {
		loadingLayout = (LinearLayout) this.findViewById(R.id.lay_loading);
		noDataLayout = (RelativeLayout) this.findViewById(R.id.rl_no_data);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		titleText = (TextView) this.findViewById(R.id.textView1);
		refreshList = (PullToRefreshListView) this.findViewById(R.id.prsv_view);
		listView = refreshList.getRefreshableView();
		// Pull-down refresh and scroll-to-end loading are on, and pull-up loading is off; an empty
		// later page turns scroll loading off, and a pull-down refresh turns it back on.
		refreshList.setPullLoadEnabled(false);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setOnRefreshListener(this);
		refreshList.setScrollLoadEnabled(true);

		searchInput = (EditText) this.findViewById(R.id.et_search);
		deleteButton = (ImageView) this.findViewById(R.id.iv_delete);
		hintLayout = (LinearLayout) this.findViewById(R.id.ll_hint);
		hintText = (TextView) this.findViewById(R.id.tv_hint);
		finishButton = (TextView) this.findViewById(R.id.tv_finish);

		searchInput.addTextChangedListener(new ResultSearchWatcher());
		titleText.setText("哎呀，您搜索的名片\n被外星人拦截了...");
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new SearchCardItemClickListener(this));
		searchInput.setOnKeyListener(new SearchCardResultKeyListener(this));
	}

	@Override
	public void onResume2() {
		refreshList.setLastUpdatedLabel(DateUtils.getNowShortTime());
		searchInput.setText(keyword);
		// Puts the cursor after the last character of the keyword taken from the intent.
		searchInput.setSelection(keyword.length());
		hintText.setText("请按人名、行业或公司名搜索");
		listView.setAdapter(adapter);
		// page is still 1 here, so this first request replaces the list.
		this.loadResults(page, keyword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			String keyword = this.searchInput.getText().toString().trim();
			if (keyword != null && keyword.length() > 0) {
				Intent intent = new Intent(this, SearchCardForResultActivity.class);
				intent.putExtra("Data", keyword);
				// This instance finishes and a new one starts with the new keyword, so searching
				// again replaces the results screen instead of stacking another one.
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

	private void loadResults(int p, String keyword) {
		// Reloads the shared current user so that the token below is read from it.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("version", AppUtils.getPackageInfo2(this).versionName);
		param.put("appId", "Android");
		param.put("expire", String.valueOf(1000));
		param.put("time", DateUtils.getNowCompactTimestamp());
		param.put("p", String.valueOf(p));
		param.put("keyword", keyword);
		param.put("pageSize", String.valueOf(pageSize));
		param.put("token", BaseApplication.currentUser.getToken());
		// The sign is computed from all the entries put so far, so it is added last.
		param.put("sign", SignUtils.sign(param));
		requester.requestList("https://api.service.example/App/V2/NameCard/search", param, (Class<T>) String.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 13 with RESULT_OK marks the card at position as followed; any other
		// result is ignored.
		if (13 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				userList.get(position).setFollow(1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull down restarts from page 1 and turns scroll loading back on in case an empty later
		// page had turned it off.
		page = 1;
		refreshList.setScrollLoadEnabled(true);
		loadResults(page, keyword);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before the request, so from page 2 this asks for p=3 and the reply
		// is appended.
		loadResults(++page, keyword);
	}

	@Override
	public void showChoices(T response) {
		JSONObject jp = JSONObject.parseObject(response.toString());
		SearchCardForResultActivity.this.loadingLayout.setVisibility(View.GONE);
		// Both refresh indicators are stopped on every reply, before Code is checked.
		refreshList.onPullDownRefreshComplete();
		refreshList.onPullUpRefreshComplete();
		// Code 0 means success and Code 9 shows the re-login dialog; any other code changes
		// nothing beyond hiding the loading view.
		if (jp.getInteger("Code").intValue() == 0) {
			List<UserInfoModel> data = JSONObject.parseArray(jp.getString("Data"), UserInfoModel.class);
			if (data.size() > 0) {
				noDataLayout.setVisibility(View.GONE);
				// Page 1 replaces the list and later pages append to it: with 10 cards loaded, a
				// page 2 of 10 more leaves 20 in userList.
				if (page == 1) {
					userList.clear();
					userList.addAll(data);
				} else {
					userList.addAll(data);
				}
			} else {
				// An empty page 1 clears the list and shows the no-data view; an empty later page
				// shows a toast and stops scroll loading.
				if (page == 1) {
					userList.clear();
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showShortRes(this, R.string.no_more_data);
					refreshList.setScrollLoadEnabled(false);
				}
			}
			adapter.notifyDataSetChanged();
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void selectChoice(T response) {
		JSONObject jp = JSONObject.parseObject(response.toString());
		dismissLoading();
		if (jp.getInteger("Code").intValue() == 0) {
			// On success the card at position is set to followed (1) and a toast confirms it.
			userList.get(position).setFollow(1);
			adapter.notifyDataSetChanged();
			ToastUtils.showShortText(this, "该名片已添加到你的名片夹");
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void clearChoices(T response) {
		JSONObject jp = JSONObject.parseObject(response.toString());
		dismissLoading();
		if (jp.getInteger("Code").intValue() == 0) {
			// On success the card at position is set back to not followed (0), with no toast.
			userList.get(position).setFollow(0);
			adapter.notifyDataSetChanged();
		} else if (jp.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	private class ResultSearchWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Works as on the entry screen: non-empty text shows 搜索 and the clear icon, and empty
			// text shows 取消 and the hint.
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
