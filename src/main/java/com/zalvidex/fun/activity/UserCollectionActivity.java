/*
 * Shows a paged list of article rows from the favorites endpoint and removes rows once their
 * deletion is confirmed. loadPage signs and sends a request for one page of pageSize rows.
 * showShare parses the answer: it replaces the rows for page 1, appends them for later pages, and
 * the adapter redraws from the shared items list. Pull-up calls onLoadMore, which advances page
 * before loading, while pull-down refresh is switched off in initViews. Delete answers come
 * through showLink, which matches them in order against the rows queued in removeItems.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.CollectionAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.GenericRequester;
import com.zalvidex.fun.callback.ShareView;
import com.zalvidex.fun.model.HotArticleModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.zview.ZListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 用户收藏列表
 */
public class UserCollectionActivity<T> extends BaseActivity<T> implements
        View.OnClickListener, ShareView<T>, ZListView.ListRefreshListener {

    /**
     * 事件处理
     */
    private Handler handler = new UserCollectionDeleteHandler(this);

    /**
     * 界面元素
     */
    private ZListView listView;
    private ImageView backButton;
    private TextView titleView;
    private TextView emptyView;
    private CollectionAdapter articleAdapter;
    private LinearLayout loadingLayout;

    /**
     * pageSize is sent with each request and also marks the end of the list, since a first page
     * shorter than 15 rows turns pull-up loading off. page is the page last asked for: onLoadMore
     * raises it and onRefresh puts it back to 1.
     */
    private int pageSize = 15, page = 1;
    /**
     * Rows whose deletion was asked for, oldest first. showLink takes one off for each answer and
     * removes that row on Code 0, so a delete tapped before the last one is answered keeps its row.
     */
    final LinkedList<HotArticleModel> removeItems = new LinkedList<HotArticleModel>();
    /**
     * Backing list for articleAdapter, which is built on this same object in initData, so it must
     * be changed in place with clear, addAll and remove, and never reassigned.
     */
    List<HotArticleModel> items;

    GenericRequester<T> requester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection);

        // Order matters: initData builds the adapter and requester, initViews finds the list, and
        // initListener needs both to attach the adapter and start the first load.
        initData();
        initViews();
        initListener();
    }

    private void initData() {
        items = new ArrayList<HotArticleModel>();
        // The adapter reads rows straight from items, so later changes only need
        // notifyDataSetChanged. The handler created with this activity is handed to it as well.
        articleAdapter = new CollectionAdapter(UserCollectionActivity.this, items, handler);
        requester = new GenericRequester<>(this, this);
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        emptyView = (TextView) findViewById(R.id.tv_no_collection);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        listView = (ZListView) findViewById(R.id.listview);

        titleView.setText(R.string.user_collection);
        backButton.setOnClickListener(this);
        // Only pull-up paging is on, and pull-down refresh is disabled, so a pull gesture does not
        // reach onRefresh.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public void initListener() {
        listView.setAdapter(articleAdapter);

        // The first request goes out after the adapter is attached, so the answer's
        // notifyDataSetChanged lands on a list already showing it.
        loadPage(page);
        listView.setOnItemClickListener(new UserCollectionItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void loadPage(int p) {
        // The cached user is reloaded before each request so the token read below comes from it.
        BaseApplication.currentUser = AppUtils.getCurrentUser();

        HashMap<String, String> params = new HashMap<>();

        params.put("p", String.valueOf(p));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("version", AppUtils.getPackageInfo2(this).versionName);

        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // sign is computed from the map as filled so far and added last, so any new parameter
        // belongs above this line.
        params.put("sign", SignUtils.sign(params));

        // The answer is asked for as a String and cast to T, and the handlers below read it back
        // through toString().
        requester.fetch("https://api.example/App/V2/article/getFavorites", params, (Class<T>) String.class);
    }

    @Override
    public void showShare(T t) {
        // The loading view and both pull states are reset on every answer, before the code is
        // checked, so a failed answer does not leave the footer running.
        loadingLayout.setVisibility(View.GONE);
        listView.stopLoadMore();
        listView.stopRefresh();

        JSONObject json = JSONObject.parseObject(t.toString());
        // Code 0 carries data and Code 9 asks for a new login. Any other code changes nothing on
        // screen.
        if (json.getInteger("Code") == 0) {
            List<HotArticleModel> itemList = new ArrayList<HotArticleModel>();
            String strJson = json.getString("Data");

            itemList = JSONObject.parseArray(strJson, HotArticleModel.class);
            if (itemList != null && itemList.size() > 0) {
                if (page == 1) {
                    items.clear();
                    items.addAll(itemList);
                    listView.setPullLoadEnable(true);
                    // A short first page ends paging. With pageSize 15, a page of 9 rows turns
                    // pull-up off at once, while exactly 15 leaves it on and the next pull may
                    // come back empty.
                    if (itemList.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    items.addAll(itemList);
                }
            } else {
                // An empty answer on page 1 swaps the list for the empty view. On later pages it
                // ends paging and shows the no-more-data toast.
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setPullLoadEnable(false);
                    ToastUtils.showShortRes(this, R.string.no_more_data);
                }
            }
            // Runs for every Code 0 answer, even an empty one.
            articleAdapter.notifyDataSetChanged();
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void showQrCode(T t) {
        JSONObject json = JSONObject.parseObject(t.toString());
        if (json.getInteger("Code") == 0) {
            ToastUtils.showShortText(this, json.getString("Msg"));
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void showLink(T t) {
        JSONObject json = JSONObject.parseObject(t.toString());
        // One pending row is taken per answer before the code is checked, so a failed or re-login
        // answer still uses up its row and later answers stay matched to later deletes.
        HotArticleModel removed = removeItems.poll();
        if (json.getInteger("Code") == 0) {
            ToastUtils.showShortText(this, json.getString("Msg"));
            items.remove(removed);
            articleAdapter.notifyDataSetChanged();
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    /**
     * Reached only when a request fails. A failed delete gets no answer, so no row is left waiting
     * for one and taken by a later delete's answer.
     */
    @Override
    public void dismissLoading() {
        removeItems.clear();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1, so showShare replaces the rows instead of adding to them.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, for example from 1 to 2, so showShare sees page 2 and
        // appends.
        loadPage(++page);
    }
}
