/*
 * Shows a paged, pull-to-refresh list of shared articles with header totals, fetching either
 * today's counts or article effect depending on the boolean passed to newInstance. onCreate reads
 * that flag and builds the request helper, adapter and backing list, and onActivityCreated wires
 * the views and requests the current page. Each page request is signed and sent through
 * PageRequest, and the JSON reply is handled in showCount. showCount fills the header from the
 * first page, replaces or appends rows, and turns scroll loading off when pages run out. Pull-down
 * starts again at page 1, and pull-up advances the page counter.
 */
package com.zalvidex.fun.fragemnt;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.ShareArticleAdapter;
import com.zalvidex.fun.activity.OpenAccountActivity;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.presenter.PageRequest;
import com.zalvidex.fun.callback.CountView;
import com.zalvidex.fun.model.ShareArticleModel;
import com.zalvidex.fun.model.ShareUserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.SharePopupWindow;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.support.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;

public class UserAddArticleFragment<T> extends BaseFragment<T> implements View.OnClickListener,CountView<T>,PullToRefreshBase.OnRefreshListener<ListView> {
    private View rootView;
    private TextView readTotalView;
    private TextView clickTotalView;
    private TextView rateView;
    private LinearLayout loadingLayout;
    private SharePopupWindow loadingDialog;
    private RelativeLayout noDataLayout;

    private PageRequest<T> requestHelper;
    private PullToRefreshListView pullListView;
    private ListView listView;
    
    private ShareArticleAdapter adapter;
    private int page = 1;
    private int pageSize = 8;
    // true: today's counts, false: effect of the shared articles
    private boolean todayCountMode = false;
    AlertDialog dialog;
    private ShareUserModel userModel;
    List<ShareArticleModel> articles;
    

    /**
     * The flag is the only argument, and initData reads it back in onCreate, so an instance built
     * without this factory has no arguments bundle to read.
     */
    public  static UserAddArticleFragment newInstance(Boolean flag) {
    	UserAddArticleFragment fragment = new UserAddArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgnt_user_share, null);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindData();
        loadArticles(page);
    }
    
    /**
     * Runs from onCreate, before any view exists, so it only prepares non-view state; it depends
     * on the arguments set by newInstance.
     */
    private void initData() {
    	todayCountMode = getArguments().getBoolean("flag");
        loadingDialog = new SharePopupWindow(getActivity(),this);
        requestHelper = new PageRequest<T>(this, getActivity());
        articles = new ArrayList<>();
        adapter = new ShareArticleAdapter(getActivity(),articles);
    }
    
    
    @Override
    public void initViews() {
    	loadingLayout = (LinearLayout)rootView.findViewById(R.id.lay_loading);
    	noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
		readTotalView = (TextView) rootView.findViewById(R.id.tv_read_total);
		clickTotalView = (TextView) rootView.findViewById(R.id.tv_click_total);
		rateView = (TextView) rootView.findViewById(R.id.tv_rate);
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.prsv_view);
        // Pull-down refresh is on and the explicit pull-up gesture is off, so further pages come
        // from scroll loading, which showCount switches off once a page comes back short or empty.
        listView = (ListView) pullListView.getRefreshableView();
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setOnRefreshListener(this);
        pullListView.setScrollLoadEnabled(true);
        listView.setDivider(getActivity().getResources().getDrawable(R.color.shallow_gray2));
        // The 10 dp divider height is converted to pixels for the current screen density.
        listView.setDividerHeight(AppUtils.dpToPx(10.0F, getActivity().getResources()));

    }
    
    
    @Override
    public void bindData() {
    	listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareArticleItemClickListener(UserAddArticleFragment.this));

    }

	/**
	 * Builds the request for page p with pageSize rows per page; currentUser is refreshed first
	 * because its token goes into the parameters.
	 */
	private void loadArticles(int p) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("p", String.valueOf(p));
		parames.put("pageSize", String.valueOf(pageSize));
		parames.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		parames.put("appId", "Android");
		parames.put("expire", String.valueOf(1000));
		parames.put("time", DateUtils.getNowCompactTimestamp());
		parames.put("token", BaseApplication.currentUser.getToken());
		// The signature is computed over the map as filled so far, so it has to be added last; a
		// parameter put after this line would not be covered by it.
		parames.put("sign", SignUtils.sign(parames));
		// The flag from newInstance picks the endpoint; both calls send the same parameters and
		// expect a String body, which showCount parses as JSON.
		if (todayCountMode) {
			requestHelper.fetch("http://mp.service.example/App/V2/share/getTodayCount", parames, (Class<T>) String.class);
		} else {
			requestHelper.fetch("http://mp.service.example/App/V2/share/effectArticle", parames, (Class<T>) String.class);
		}
	}
	
	private void bindUserInfo(){
		readTotalView.setText(userModel.getArticleArticleCount());
		clickTotalView.setText(userModel.getArticleAdCount());
		rateView.setText(userModel.getArticleClicksViews());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starting over at page 1 re-enables scroll loading, because an earlier short or empty
		// page may have switched it off.
		page = 1;
		pullListView.setScrollLoadEnabled(true);
		loadArticles(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves before the request, so showCount sees the new page number; from page
		// 2, for example, the next request asks for p=3 and its rows are appended.
		page = page + 1;
		loadArticles(page);
	}
	
	@Override
	public void showCount(T response) {
		// The refresh indicators stop and the loading layout is hidden for every reply, including
		// one whose Code is not 0, which leaves the list and header unchanged.
		pullListView.onPullDownRefreshComplete();
		pullListView.onPullUpRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
		JSONObject json = JSONObject.parseObject(response.toString());
		if (0 == json.getInteger("Code")) {
			JSONObject data = json.getJSONObject("Data");
			List<ShareArticleModel> array = JSONObject.parseArray(data.getString("articleList"),ShareArticleModel.class);
			if (array.size() > 0) {
				// Only the first page carries the header totals in info and replaces the list; a
				// first page shorter than pageSize, such as 5 of 8 rows, means there is nothing
				// more to load.
				if (page == 1) {
					pullListView.setLastUpdatedLabel(DateUtils.getNowShortTime());
					userModel = JSONObject.parseObject(data.getString("info"), ShareUserModel.class);
					bindUserInfo();
					noDataLayout.setVisibility(View.GONE);
					articles.clear();
					articles.addAll(array);
					if (array.size() < pageSize) {
						pullListView.setScrollLoadEnabled(false); 
					}
				} else {
					articles.addAll(array);
				}
			}  else {
				// An empty first page shows the no-data layout; an empty later page ends paging
				// and shows a toast, so scrolling requests no more pages until a pull-down
				// refresh.
				if (page == 1) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					pullListView.setPullLoadEnabled(false);
					pullListView.setScrollLoadEnabled(false);
					ToastUtils.showShortRes(getActivity(), R.string.no_more_data);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			// The dialog is dismissed before the new activity starts so it does not stay over this
			// screen.
			dialog.dismiss();
			startActivity(new Intent(getActivity(),OpenAccountActivity.class));
			getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}
}
