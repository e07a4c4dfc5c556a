/*
 * Runs the home screen: a pull-to-refresh staggered grid of recommended articles under a header
 * with share, read and click counts, a grid of at most two dynamic items, shortcut icons, and a
 * help popup. onCreate builds the lists, adapters, requester and popup, and onCreateView inflates
 * the layout once, then calls onPause2 to bind views and onResume2 to send the network requests.
 * Each request signs its parameters and passes them to the ProfileRequester, which is built with
 * this fragment as its FormView, so responses arrive in showForm, validateForm, submitForm and
 * clearForm. Those callbacks parse JSON, fill the shared lists and count responses toward
 * finishLoad. The page, loading and canLoadMore fields are shared between onScroll, the refresh
 * handlers, onEvent and submitForm.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.SelectionArticleAdapter;
import com.zalvidex.fun.activity.AllAdvicesActivity;
import com.zalvidex.fun.activity.ContributeArticleActivity;
import com.zalvidex.fun.activity.HelpActivity;
import com.zalvidex.fun.activity.SearchActivity;
import com.zalvidex.fun.activity.SettingPosterActivity;
import com.zalvidex.fun.activity.ShowDataActivity;
import com.zalvidex.fun.activity.UserCardActivity;
import com.zalvidex.fun.activity.UserRankingActivity;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.presenter.ProfileRequester;
import com.zalvidex.fun.callback.FormView;
import com.zalvidex.fun.model.CompanyCountModel;
import com.zalvidex.fun.model.DynamicInforModel;
import com.zalvidex.fun.model.InformationsModel;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.model.UserCountModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.FlowLayout;
import com.zalvidex.fun.widget.MyGridView;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshBase;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import com.zalvidex.fun.widget.staggeredGridView.StaggeredGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.support.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;

/**
 * Unchecked warnings come from passing (Class<T>) String.class to the requester; each callback
 * reads its T result through toString() as JSON text.
 */
@SuppressWarnings("unchecked")
public class MainFragment<T extends Object> extends BaseFragment<T> implements View.OnClickListener, AbsListView.OnScrollListener, FormView<T>, PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	private PullToRefreshStaggeredGridView refreshView;
	private StaggeredGridView staggeredGridView;
	private ImageView helpIcon, statusIcon, faceIcon;
	private LinearLayout loadingLayout;
	private RelativeLayout editLayout, noticeLayout;
	private LinearLayout layoutMain2, bottomLayout;
	private LinearLayout dynamicMoreLayout;
	private ImageView topIcon, cardIcon, posterIcon;
	private MyGridView gridView;
	private TextView shareCountView, readCountView, clickCountView;
	/**
	 * Backs recommendAdapter: on page 1, submitForm replaces its contents, and on later pages it
	 * appends.
	 */
	List<SelectionArticleModel> recommendList;
	/**
	 * Shared by reference with dynamicAdapter, so clearing or refilling it here changes what the
	 * header grid shows after notifyDataSetChanged.
	 */
	List<DynamicInforModel> dynamicList;
	private PopupWindow helpPopup;
	SelectionArticleAdapter recommendAdapter;
	private DynamicAdapter dynamicAdapter;

	/**
	 * loading stops onScroll from sending a second page request while one is pending; hasNotice
	 * keeps the last notice status flag.
	 */
	private boolean loading, hasNotice;
	private InformationsModel informations;
	/**
	 * page starts at 1 and is sent as "p", with pageSize 8 items per request; updateFlag is sent
	 * as "update" with the dynamic request and becomes 1 after the first pull-down.
	 */
	private int page = 1, pageSize = 8, updateFlag = 0;
	/**
	 * Counts successful responses from validateForm, submitForm and clearForm; finishLoad only
	 * ends the refresh when it reaches 3.
	 */
	private int requestCount = 0;
	/**
	 * Starts empty, is replaced by the dynamic response or by an event 2 payload, and is sent back
	 * on the next dynamic request and to AllAdvicesActivity as "Data".
	 */
	private String timestamp = "";
	private ProfileRequester<T> presenter;
	/**
	 * headView and footView are inflated once and reused when views are bound again; rootView is
	 * cached so onCreateView returns the same hierarchy.
	 */
	private View headView, footView, rootView;
	/**
	 * Stays false until a load completes, so onScroll does not page through an empty list right
	 * after creation.
	 */
	boolean canLoadMore = false;

	public MainFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before any view exists, so both adapters and the popup are ready when
		// onPause2 attaches them.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflation and binding happen only the first time; later calls return the cached
		// hierarchy with its loaded data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.framgnt_main, null);
			// onPause2 must run first because onResume2 uses faceIcon, layoutMain2, helpIcon and
			// gridView, which are only looked up there.
			onPause2();
			onResume2();
		}
		// A View can have only one parent, so the cached root is detached from its previous
		// container before the framework adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Each list is created before the adapter that wraps it, and the PopupWindow is created before
	 * initPopup configures it.
	 */
	private void initData() {
		dynamicList = new ArrayList<DynamicInforModel>();
		dynamicAdapter = new DynamicAdapter(getActivity(), dynamicList);
		helpPopup = new PopupWindow(getActivity());
		presenter = new ProfileRequester<T>(this, getActivity());
		recommendList = new ArrayList<SelectionArticleModel>();
		recommendAdapter = new SelectionArticleAdapter(getActivity(), recommendList);
		initPopup();
	}

	@Override
	public void onPause2() {
		// Looks up views and attaches listeners. onEvent calls it again for event 6, and the
		// header check below keeps a repeat call from adding duplicates.
		refreshView = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.HomePullToRefreshStaggerdGridView);
		// Reusing the same header and footer instances lets removeFooterView and addFooterView
		// elsewhere work on the view that was originally added.
		if (headView == null) {
			headView = getActivity().getLayoutInflater().inflate(R.layout.content_layout_main_head, null);
			footView = getActivity().getLayoutInflater().inflate(R.layout.pull_to_load_footer, null);
		}
		staggeredGridView = refreshView.getRefreshableView();
		staggeredGridView.setOnScrollListener(this);
		refreshView.setOnRefreshListener(this);

		// With no headers yet, this is the first binding, so the header and footer are added
		// exactly once.
		if (staggeredGridView.getHeaderViewsCount() == 0) {
			// Add Header to StaggeredGridView
			staggeredGridView.addHeaderView(headView);
			// Add footerView to StaggeredGridView
			staggeredGridView.addFooterView(footView);
		}
		noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.lay_loading);
		statusIcon = (ImageView) rootView.findViewById(R.id.iv_status);
		editLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edit);
		helpIcon = (ImageView) rootView.findViewById(R.id.iv_help);
		faceIcon = (ImageView) rootView.findViewById(R.id.iv_faces);
		topIcon = (ImageView) headView.findViewById(R.id.iv_top);
		cardIcon = (ImageView) headView.findViewById(R.id.iv_card);
		posterIcon = (ImageView) headView.findViewById(R.id.iv_poster);
		layoutMain2 = (LinearLayout) headView.findViewById(R.id.ll_layout_main2);
		dynamicMoreLayout = (LinearLayout) headView.findViewById(R.id.ll_layout_dynamic_more);
		bottomLayout = (LinearLayout) headView.findViewById(R.id.ll_layout_bottom);
		shareCountView = (TextView) headView.findViewById(R.id.tv_share_count);
		readCountView = (TextView) headView.findViewById(R.id.tv_read_count);
		clickCountView = (TextView) headView.findViewById(R.id.tv_click_count);
		gridView = (MyGridView) headView.findViewById(R.id.grid_view);
		dynamicMoreLayout.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		topIcon.setOnClickListener(this);
		cardIcon.setOnClickListener(this);
		posterIcon.setOnClickListener(this);
		helpIcon.setOnClickListener(this);
		layoutMain2.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);

		staggeredGridView.setAdapter(recommendAdapter);

		gridView.setAdapter(dynamicAdapter);
		// Both item listeners get the fragment so their handlers can reach its lists and activity.
		gridView.setOnItemClickListener(new MainInteractionItemClickListener(MainFragment.this));
		staggeredGridView.setOnItemClickListener(new MainArticleItemClickListener(MainFragment.this));
	}

	@Override
	public void onResume2() {
		// Each run reloads the current user and resets page to 1, so the next article response
		// replaces the list instead of appending.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		ImageUtil.displayFaceImage(BaseApplication.currentUser.getHeadimgurl(), faceIcon);
		page = 1;
		// Only company status 1 requests the share counts and the dynamic feed, the two responses
		// that count toward finishLoad alongside the articles.
		if (BaseApplication.currentUser.getCompanyStatus() == 1) {
			requestShareCount();
			requestDynamic(1);
		} else {
			// Those two counted responses are not requested here, so the counter is preset to 2;
			// the article response then brings it to 3 (2 + 1) and finishLoad completes. The
			// notice response is never counted.
			requestCount = 2;
			layoutMain2.setVisibility(View.GONE);
			helpIcon.setVisibility(View.INVISIBLE);
			dynamicMoreLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}
		requestNoticeStatus();
		requestArticles(page);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Besides showing the message, this ends refresh and paging state so the screen does not stay
	 * in its loading state. It also hides the dynamic section and the recommend footer link when
	 * their lists are empty.
	 */
	@Override
	public void showToast(String toastString) {
		super.showToast(toastString);
		// Setting canLoadMore here lets a later scroll to the end request another page.
		canLoadMore = true;
		loading = false;
		refreshView.onRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
		if (dynamicList.size() <= 0) {
			dynamicMoreLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}
		if (recommendList.size() <= 0) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Every handled id opens an activity with the fade/hold transition, except ll_layout_bottom,
	 * which only dispatches event 11 through EventDispatcher.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_help:
			startActivity(new Intent(getActivity(), UserRankingActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.iv_poster:
			startActivity(new Intent(getActivity(), SettingPosterActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.iv_top:
			startActivity(new Intent(getActivity(), ContributeArticleActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);

			break;
		case R.id.iv_card:
			// This intent variable stays in scope for the later cases of the switch, which assign
			// it again before use.
			Intent intent = new Intent(getActivity(), UserCardActivity.class);
			intent.putExtra("flag", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ll_layout_main2:
			startActivity(new Intent(getActivity(), ShowDataActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ll_layout_dynamic_more:
			intent = new Intent(getActivity(), AllAdvicesActivity.class);
			// Passes the timestamp from the latest dynamic response or event 2 on to the list of
			// all items.
			intent.putExtra("Data", timestamp);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ll_layout_bottom:
			EventDispatcher.getInstance().dispatchEvent(11);
			break;
		case R.id.rl_edit:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		// This id belongs to the help popup's content, so the popup is dismissed before the help
		// screen opens.
		case R.id.ll_layout_help:
			helpPopup.dismiss();
			intent = new Intent(getActivity(), HelpActivity.class);
			intent.putExtra("flag", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		default:
			break;
		}

	}

	/**
	 * Event 6 binds and reloads everything, event 2 stores a String timestamp from the first
	 * argument, and event 32 reloads the recommended list from page 1 after a short delay.
	 */
	@Override
	public void onEvent(int event, Object... paramsObjs) {
		if (event == 6) {
			onPause2();
			onResume2();

		} else if (event == 2) {
			timestamp = (String) paramsObjs[0];
		} else if (event == 32) {
			page = 1;
			canLoadMore = false;
			// The save is placed before clear() so it sees the items that were still in the list.
			AppUtils.saveObject((Serializable)recommendList,"recomList");
			recommendList.clear();
			recommendAdapter.notifyDataSetChanged();
			// new Handler() posts to the calling thread's Looper, so requestArticles runs there
			// 100 ms after the emptied list was redrawn.
			new Handler().postDelayed(new RecomListLoader(this), 100);
			staggeredGridView.refreshDrawableState();
		}

	}

	/**
	 * Reads activity.page when run rather than when posted, so any change to page during the delay
	 * is used.
	 */
	class RecomListLoader implements Runnable {
		MainFragment<T> activity;

		public RecomListLoader(MainFragment<T> fragment) {
			this.activity = fragment;
		}

		@Override
		public void run() {
			activity.requestArticles(activity.page);
		}

	}

	/**
	 * Starts a full reload: the counter is cleared for a new round of three responses, and
	 * updateFlag becomes 1 and stays 1 from then on in this class.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshBase) {
		requestCount = 0;
		updateFlag = 1;
		this.page = 1;
		// Removing and then adding the footer leaves one footer in place, restoring it after
		// submitForm removed it at the end of the data.
		staggeredGridView.removeFooterView(footView);
		staggeredGridView.addFooterView(footView);
		onResume2();
	}

	/**
	 * Left empty because paging is driven by onScroll reaching the end of the grid.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshBase) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Example: firstVisibleItem 10 plus visibleItemCount 6 is at least totalItemCount 16, so
	 * loading is set and page goes from 2 to 3 before the request.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.e("ttt", "onScroll firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
		if (!loading) {
			// Check if we have reach the end of the list
			if (canLoadMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
				loading = true;
				// The pre-increment sends the new page number, and because page is no longer 1,
				// submitForm appends the results.
				requestArticles(++page);
			}
		}
	}

	/**
	 * Every request method reloads the user and builds the same base parameters. "sign" is put
	 * last, computed from the map as it stands, so any parameter added after it is not part of
	 * what was signed.
	 */
	private void requestNoticeStatus() {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		params.put("token", BaseApplication.currentUser.getToken());
		params.put("sign", SignUtils.sign(params));
		presenter.fetch("http://server.example/App/V2/User/noticeStatus", params, (Class<T>) String.class);
	}

	/**
	 * Same base parameters plus the user id, sent through presenter.submit.
	 */
	private void requestShareCount() {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		params.put("token", BaseApplication.currentUser.getToken());
		params.put("uid", BaseApplication.currentUser.getUid());
		params.put("sign", SignUtils.sign(params));
		presenter.submit("http://server.example/App/V2/share/getCount", params, (Class<T>) String.class);
	}

	/**
	 * The page parameter shadows the field; RecomListLoader and onScroll pass the field's value
	 * in.
	 */
	private void requestArticles(int page) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("p", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		params.put("token", BaseApplication.currentUser.getToken());
		params.put("sign", SignUtils.sign(params));
		presenter.update("http://server.example/App/V2/Article/choice", params, (Class<T>) String.class);
	}

	/**
	 * Sends the stored timestamp, which is empty until a dynamic response or event 2 sets it,
	 * along with updateFlag.
	 */
	private void requestDynamic(int page) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		params.put("token", BaseApplication.currentUser.getToken());
		params.put("update", String.valueOf(updateFlag));
		params.put("timestamp", timestamp);
		params.put("sign", SignUtils.sign(params));
		presenter.refresh("http://server.example/App/V2/User/getDynamicInformation", params, (Class<T>) String.class);
	}

	/**
	 * Shows the counts row, which onResume2 hides for users whose company status is not 1, and
	 * fills it from the user counts.
	 */
	private void showCounts(CompanyCountModel companyModel, UserCountModel userModel) {
		layoutMain2.setVisibility(View.VISIBLE);
		shareCountView.setText(String.valueOf(userModel.getArticleShare()));
		readCountView.setText(String.valueOf(userModel.getArticleCount()));
		clickCountView.setText(String.valueOf(userModel.getAdCount()));
	}

	/**
	 * Example for a company user: share counts, dynamic and articles each add one, and the third
	 * response resets the counter and ends the refresh. A later page request only adds one, so it
	 * does not reach this branch; submitForm clears loading itself.
	 */
	private void finishLoad() {
		if (requestCount == 3) {
			requestCount = 0;
			canLoadMore = true;
			loading = false;
			refreshView.onRefreshComplete();
			loadingLayout.setVisibility(View.GONE);
			dynamicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showForm(T result) {
		Log.e("ttt", "公告");
		JSONObject responseParser = JSONObject.parseObject(result.toString());
		if (responseParser.getInteger("Code") == 0) {
			JSONObject dataParser = responseParser.getJSONObject("Data");
			hasNotice = dataParser.getBoolean("status");
			if (hasNotice) {
				statusIcon.setVisibility(View.VISIBLE);
				PreferencesUtil.setInforStatus(1);
			} else {
				statusIcon.setVisibility(View.GONE);
				PreferencesUtil.setInforStatus(0);
			}
		} else if (responseParser.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(getActivity());
		}
	}

	@Override
	public void validateForm(T result) {
		Log.e("ttt", "今日数据");
		JSONObject responseParser = JSONObject.parseObject(result.toString());
		if (responseParser.getInteger("Code") == 0) {
			requestCount++;
			JSONObject dataParser = responseParser.getJSONObject("Data");
			String companyData = dataParser.getString("companyCount");
			String userData = dataParser.getString("userCount");
			CompanyCountModel companyModel = JSONObject.parseObject(companyData, CompanyCountModel.class);
			UserCountModel userModel = JSONObject.parseObject(userData, UserCountModel.class);
			showCounts(companyModel, userModel);
			finishLoad();
		}
	}

	@Override
	public void resetForm(T result) {
	}

	@Override
	public void submitForm(T result) {
		Log.e("ttt", "推荐");
		JSONObject responseParser = JSONObject.parseObject(result.toString());
		bottomLayout.setVisibility(View.VISIBLE);
		if (responseParser.getInteger("Code") == 0) {
			requestCount++;
			JSONObject dataParser = responseParser.getJSONObject("Data");
			JSONObject othersParser = dataParser.getJSONObject("others");
			List<SelectionArticleModel> recommendItems = JSONObject.parseArray(othersParser.getString("lists"), SelectionArticleModel.class);
			// On page 1, the list is replaced; on later pages, items are appended and loading is
			// cleared so scrolling can fetch the next page.
			if (recommendItems.size() > 0) {
				if (this.page == 1) {
					recommendList.clear();
					recommendList.addAll(recommendItems);
				} else {
					loading = false;
					recommendList.addAll(recommendItems);
				}
			} else {
				ToastUtils.showShortText(getActivity(), "没有更多数据");
				staggeredGridView.removeFooterView(footView);
			}
			recommendAdapter.notifyDataSetChanged();
			finishLoad();
		}
	}

	@Override
	public void clearForm(T result) {
		Log.e("ttt", "动态");
		JSONObject responseParser = JSONObject.parseObject(result.toString());
		dynamicMoreLayout.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);
		if (responseParser.getInteger("Code") == 0) {
			requestCount++;
			JSONObject dataParser = responseParser.getJSONObject("Data");
			List<DynamicInforModel> dynamicItems = JSONObject.parseArray(dataParser.getString("lists"), DynamicInforModel.class);
			timestamp = dataParser.getString("timestamp");
			// A non-empty result replaces the list rather than appending. The empty case uses the
			// shared article page to choose between clearing the list and showing a toast.
			if (dynamicItems.size() > 0) {
				refreshView.setLastUpdatedLabel(DateUtils.getNowShortTime());
				dynamicList.clear();
				dynamicList.addAll(dynamicItems);
				dynamicAdapter.notifyDataSetChanged();
				dynamicMoreLayout.setVisibility(View.VISIBLE);
			} else {
				dynamicMoreLayout.setVisibility(View.GONE);
				if (this.page == 1) {
					dynamicList.clear();
				} else {
					ToastUtils.showShortRes(getActivity(), R.string.no_more_data);
				}
			}
			finishLoad();
		} else if (responseParser.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(getActivity());
		}
	}

	/**
	 * Displays the dynamic list given at construction, capped at two rows by getCount.
	 */
	public class DynamicAdapter extends BaseAdapter {
		private Context context;
		private List<DynamicInforModel> dynamicItems;

		public DynamicAdapter(Context context, List<DynamicInforModel> items) {
			this.context = context;
			this.dynamicItems = items;
		}

		@Override
		public int getCount() {
			// 最多显示两条动态
			return dynamicItems.size()<=2?dynamicItems.size():2;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			DynamicViewHolder holder = null;
			DynamicInforModel dynamicModel = dynamicItems.get(position);
			if (view == null) {
				view = LayoutInflater.from(this.context).inflate(R.layout.item_new_dynamic, parent, false);
				holder = new DynamicViewHolder();
				holder.coverImage = ((ImageView) view.findViewById(R.id.iv_cover));
				holder.titleText = ((TextView) view.findViewById(R.id.tv_title));
				holder.shareText = ((TextView) view.findViewById(R.id.tv_share));
				holder.clickText = ((TextView) view.findViewById(R.id.tv_click));
				holder.readText = ((TextView) view.findViewById(R.id.tv_read));
				holder.timeText = ((TextView) view.findViewById(R.id.tv_time));
				holder.readDesText = ((TextView) view.findViewById(R.id.tv_read_des));
				holder.tagMoreText = ((TextView) view.findViewById(R.id.tv_tag_more));
				holder.articleTagLayout = ((FlowLayout) view.findViewById(R.id.fl_article_tag));
				view.setTag(holder);
			} else {
				holder = (DynamicViewHolder) view.getTag();
			}

			ImageUtil.displayImageSimple(dynamicModel.getAd_img(), holder.coverImage);
			holder.titleText.setText(dynamicModel.getTitle());
			holder.shareText.setText(dynamicModel.getArticleShare());
			holder.clickText.setText(dynamicModel.getAdCount());
			holder.readText.setText(dynamicModel.getArticleCount());
			bindUsers(holder, dynamicModel);
			// bindUsers draws at most three users, so the "more" tag appears only when the list is
			// longer than that, for example 5 users.
			if (dynamicModel.getUsers().size() > 3) {
				holder.tagMoreText.setVisibility(View.VISIBLE);
			} else {
				holder.tagMoreText.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		/**
		 * Old chips are removed first because a recycled row still holds the previous item's
		 * users. Each chip is inflated fresh, so its flag starts from the layout's default
		 * visibility.
		 */
		private void bindUsers(DynamicViewHolder holder, DynamicInforModel dynamicModel) {
			holder.articleTagLayout.removeAllViews();
			for (int i = 0; i < (dynamicModel.getUsers().size() > 3 ? 3 : dynamicModel.getUsers().size()); ++i) {
				View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_list_dynamic_tab, null);
				ImageView faceImage = (ImageView) itemView.findViewById(R.id.iv_user_face);
				ImageView flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
				ImageUtil.displayImageSimple(((UserModel) dynamicModel.getUsers().get(i)).getHeadimgurl(), faceImage);
				flagImage.setOnClickListener(new EmptyClickListener(this));
				// Only the first chip gets the flag, and only when the item has new articles.
				if ((i == 0) && (dynamicModel.getNewArticleCount() > 0))
					flagImage.setVisibility(View.VISIBLE);
				holder.articleTagLayout.addView(itemView);
			}

		}

		/**
		 * Caches the child views of one row; extraText is never assigned in this adapter.
		 */
		class DynamicViewHolder {
			ImageView coverImage;
			TextView titleText;
			TextView shareText;
			TextView clickText;
			TextView readText;
			TextView tagMoreText;
			TextView timeText;
			TextView extraText;
			TextView readDesText;
			FlowLayout articleTagLayout;

			DynamicViewHolder() {
			}
		}
	}

	/**
	 * The popup content's click goes to onClick's ll_layout_help case. Focusable plus
	 * outside-touchable lets a touch outside the popup dismiss it, and the transparent background
	 * keeps only the inflated content visible.
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
		View helpView = inflater.inflate(R.layout.layout_pop_help, null);
		LinearLayout layoutHelp = (LinearLayout) helpView.findViewById(R.id.ll_layout_help);
		layoutHelp.setOnClickListener(this);
		helpPopup.setContentView(helpView);
		// 设置弹出窗体的宽
		helpPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		helpPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		helpPopup.setFocusable(true);
		helpPopup.setOutsideTouchable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(getActivity().getResources().getColor(R.color.transparent));
		// 设置弹出窗体的背景
		helpPopup.setBackgroundDrawable(dw);
	}

}
