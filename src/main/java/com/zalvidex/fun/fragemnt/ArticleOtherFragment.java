/*
 * Shows a paged, pull-to-refresh staggered grid of articles for one category, whose id comes from
 * the fragment arguments. loadPage builds a signed request for a page number. Pulling down reloads
 * page 1, and pulling up asks for the next page. clearTab is the only TabView callback with a
 * body: it parses the reply, replaces the list on page 1 or appends to it on later pages, then
 * notifies the adapter that shares the items list. pageIndex decides how each reply is merged.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.SelectionArticleAdapter;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.callback.TabView;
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
import android.support.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;

public class ArticleOtherFragment<T> extends BaseFragment<T> implements View.OnClickListener, TabView<T>, PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {

    private View rootView;
    private SelectionArticleAdapter adapter;

    private PullToRefreshStaggeredGridView refreshView;
    private StaggeredGridView gridView;
    private LinearLayout loadingLayout;
    private RelativeLayout noDataLayout;
    /**
     * Given to the adapter in initFields and afterwards changed only in place, so the adapter sees
     * every change once it is notified.
     */
    List<SelectionArticleModel> items;
    private DetailRequester<T> requester;
    private String categoryId;
    private int pageSize = 8;
    /**
     * Page of the latest request; clearTab reads its current value to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;

    /**
     * Stores the category id under "id"; initFields reads it through getArguments(), so a fragment
     * created without these arguments fails in onCreate.
     */
    public static ArticleOtherFragment newInstance(String id) {
        ArticleOtherFragment<String> f = new ArticleOtherFragment<>();
        Bundle args = new Bundle();
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pull_common_waterfall, null);
            initViews();
            bindData();
        }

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

    private void initFields(){
        categoryId = getArguments().getString("id");
        requester = new DetailRequester<T>(this, getActivity());
        items = new ArrayList<>();
        adapter = new SelectionArticleAdapter(getActivity(), items);
    }

    @Override
    public void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.lay_loading);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        refreshView = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.HomePullToRefreshStaggerdGridView);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // BOTH turns on pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        gridView = refreshView.getRefreshableView();
    }

    @Override
    public void bindData() {
        gridView.setAdapter(adapter);
        // The first load asks for page 1, which matches the starting value of pageIndex.
        loadPage(1);
        gridView.setOnItemClickListener(new ArticleItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void showTab(T content) {

    }

    @Override
    public void selectTab(T content) {

    }

    @Override
    public void clearTab(T content) {
        JSONObject json = JSONObject.parseObject(content.toString());
        loadingLayout.setVisibility(View.GONE);
        // The loading view and the refresh indicator are cleared for every reply code, so a failed
        // request does not leave a spinner running.
        refreshView.onRefreshComplete();

        if (json.getInteger("Code") == 0) {
            // The article list is read from Data.others.lists in the reply.
            List<SelectionArticleModel> items1 = JSONObject.parseArray(json.getJSONObject("Data").getJSONObject("others").getString("lists"), SelectionArticleModel.class);
            if (items1.size() > 0) {
                // Page 1 means a fresh load or a pull-down, so the list is replaced and the update
                // label stamped; later pages append. For example, 8 items on page 1 and 3 on page
                // 2 give 11.
                if (pageIndex == 1) {
                    refreshView.setLastUpdatedLabel(DateUtils.getNowShortTime());
                    noDataLayout.setVisibility(View.GONE);
                    items.clear();
                    items.addAll(items1);
                } else {
                    items.addAll(items1);
                }
            } else {
                // An empty first page clears the list and shows the no-data view; an empty later
                // page shows only a no-more-data toast and keeps the items already loaded.
                if (pageIndex == 1) {
                    items.clear();
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShortRes(getActivity(), R.string.no_more_data);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(getActivity());
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
        // Pre-increment raises pageIndex before the request, so clearTab sees the page just asked
        // for, for example 2 after 1.
        loadPage(++pageIndex);
    }

    private void loadPage(int page) {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", categoryId);
        params.put("p", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // The signature is computed from the map before "sign" is added, so all other parameters
        // must be put above this line.
        params.put("sign", SignUtils.sign(params));
        // The reply is requested as a String; clearTab parses content.toString() as JSON.
        requester.update("https://mp.service-host.example/App/V2/Article/choice", params, (Class<T>) String.class);
    }
}
