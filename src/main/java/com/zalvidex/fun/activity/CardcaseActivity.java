/*
 * Shows the current user's followed cards as a paged list with pull-down refresh and loading on
 * scroll, and lets a long press delete an entry. onCreate runs initData to create the list and
 * adapter, onPause2 to bind and wire the views, and onResume2 to attach the adapter and request
 * the first page. showChoices replaces or extends userList from a page reply depending on
 * pageIndex, which the pull handlers reset or advance. A long press records deletePosition and
 * selectedUser; the delete tap sends the request, and clearChoices removes that entry once a reply
 * with Code 0 arrives.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.CallingCardAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ChoiceView;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.presenter.PagedRequester2;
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

/**
 * 名片夹
 */
public class CardcaseActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, ChoiceView<T>, PullToRefreshBase.OnRefreshListener<ListView> {

    private ImageView backButton, searchButton;
    private TextView titleText;
    private RelativeLayout noDataLayout;
    private LinearLayout loadingLayout;
    private ListView listView;
    private CallingCardAdapter adapter;
    private AlertDialog actionDialog;
    /**
     * Index into userList chosen by the last long press; clearChoices removes the entry at this
     * index.
     */
    private int deletePosition;
    /**
     * The same list object is handed to the adapter, so changes appear after notifyDataSetChanged
     * without passing a new list.
     */
    List<UserInfoModel> userList;
    /**
     * A final field set from a constant is itself a constant, which lets onItemLongClick use it as
     * a case label; onPause2 gives the list view this id.
     */
    private final int loadingId = R.id.tv_loading;

    private PullToRefreshListView refreshListView;
    private PagedRequester2<T> httpRequest;
    private UserInfoModel selectedUser;
    /**
     * Page size sent to the server; a first page shorter than this tells showChoices there is
     * nothing more to load.
     */
    private int pageSize = 10;
    /**
     * One-based page number shared by the pull handlers and showChoices; 1 means the reply
     * replaces the list instead of extending it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_common);

        initData();
        onPause2();
        onResume2();
    }

    private void initData() {

        httpRequest = new PagedRequester2<T>(this, this);
        userList = new ArrayList<UserInfoModel>();
        adapter = new CallingCardAdapter(this, userList, null);
    }

    @Override
    public void onPause2() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        searchButton = (ImageView) findViewById(R.id.iv_right);
        titleText = (TextView) findViewById(R.id.tv_center_title);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.prsv_view);
        listView = refreshListView.getRefreshableView();

        // Pulling up is turned off and loading on scroll is turned on, so further pages are loaded
        // by scrolling to the end while pulling down refreshes.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        searchButton.setOnClickListener(this);

        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.icon_sarchs_gray);

        titleText.setText("名片夹");
        backButton.setOnClickListener(this);

        listView.setDividerHeight(0);
        // Renumbering the list lets onItemLongClick recognise it by parent.getId().
        listView.setId(loadingId);
        listView.setOnItemClickListener(new CardcaseItemClickListener(CardcaseActivity.this));

        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume2() {
        // Stamps the refresh header with the current time before the first request.
        refreshListView.setLastUpdatedLabel(DateUtils.getNowShortTime());
        listView.setAdapter(adapter);
        // On first creation pageIndex is still 1, so the list starts from the first page.
        requestList(pageIndex);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // The delete button lives inside the long-press dialog, so that dialog is closed
            // first, then a signed request with the selected user's uid is sent; sign is added
            // last so it covers every other parameter.
            case R.id.iv_delete:

                actionDialog.dismiss();
                showProgress(getString(R.string.loading));
                BaseApplication.currentUser = AppUtils.getCurrentUser();

                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
                requestParams.put("appId", "Android");
                requestParams.put("expire", String.valueOf(1000));
                requestParams.put("uid", selectedUser.getUid());
                requestParams.put("time", DateUtils.getNowCompactTimestamp());
                requestParams.put("token", BaseApplication.currentUser.getToken());
                requestParams.put("sign", SignUtils.sign(requestParams));

                httpRequest.requestSubmit("https://mp.cardhost.example/App/V2/NameCard/delFollow", requestParams,
                        (Class<T>) String.class);

                break;
            case R.id.iv_right:
                // Opens the card search screen with a fade transition.
                startActivity(new Intent(this, SearchCardActivity.class));
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        boolean ret = false;
        switch (parent.getId()) {
            // The adapter's getItem returns an Integer that is used as an index into userList, so
            // selectedUser and the later removal both refer to the same entry.
            case loadingId:
                deletePosition = (Integer) parent.getAdapter().getItem(position);
                selectedUser = userList.get(deletePosition);
                // Builds a one-button dialog: the text view gets the iv_delete id and this
                // listener, so tapping it runs the iv_delete case in onClick; its window is 300 dp
                // wide.
                actionDialog = new AlertDialog.Builder(this).create();
                actionDialog.show();
                actionDialog.setCanceledOnTouchOutside(true);
                Window window = actionDialog.getWindow();

                final TextView button1 = new TextView(this);
                button1.setOnClickListener(this);
                button1.setText("删除");
                button1.setId(R.id.iv_delete);
                button1.setGravity(Gravity.CENTER);
                int padding = AppUtils.dpToPx(8, getResources());
                button1.setPadding(padding, padding, padding, padding);
                button1.setBackgroundResource(R.drawable.selector_onclick_itme_bg);
                button1.setTextColor(getResources().getColor(R.color.black));
                button1.setTextSize(18);
                button1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                window.setLayout(AppUtils.dpToPx(300, getResources()), RelativeLayout.LayoutParams.WRAP_CONTENT);
                window.setContentView(button1);
                ret = true;
                break;

        }
        // Returns true only for the card list, which consumes the long press so it is not also
        // handled as a normal click.
        return ret;
    }

    // 名片夹名片列表
    private void requestList(int page) {
        // Requests one page with p as the page number and pageSize as its length, for example p=2,
        // pageSize=10; sign is computed last over the other parameters.
        BaseApplication.currentUser = AppUtils.getCurrentUser();

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("version", AppUtils.getPackageInfo2(this).versionName);
        requestParams.put("appId", "Android");
        requestParams.put("expire", String.valueOf(1000));
        requestParams.put("time", DateUtils.getNowCompactTimestamp());
        requestParams.put("p", String.valueOf(page));
        requestParams.put("pageSize", String.valueOf(pageSize));
        requestParams.put("token", BaseApplication.currentUser.getToken());
        requestParams.put("sign", SignUtils.sign(requestParams));

        httpRequest.requestList("https://mp.cardhost.example/App/V2/NameCard/getFollow", requestParams,
                (Class<T>) String.class);
    }

    @Override
    public void showChoices(T choices) {

        // The loading view and both refresh indicators are cleared before the Code check, so they
        // stop even when a request fails.
        JSONObject json = JSONObject.parseObject(choices.toString());
        loadingLayout.setVisibility(View.GONE);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        if (json.getInteger("Code") == 0) {
            List<UserInfoModel> list = JSONObject.parseArray(json.getString("Data"), UserInfoModel.class);
            // Trace: page 1 with 7 cards replaces the list and stops loading on scroll because 7 <
            // 10; page 3 with 10 cards is appended; a later empty page shows a toast and stops
            // loading, while an empty page 1 shows the no-data layout.
            if (list.size() > 0) {
                if (pageIndex == 1) {
                    noDataLayout.setVisibility(View.GONE);
                    userList.clear();
                    userList.addAll(list);
                    if (list.size() < pageSize) {
                        refreshListView.setScrollLoadEnabled(false);
                    }
                } else {
                    userList.addAll(list);
                }
            } else {
                if (pageIndex == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShortRes(this, R.string.no_more_data);
                    refreshListView.setScrollLoadEnabled(false);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void selectChoice(T choice) {
    }

    @Override
    public void clearChoices(T choice) {
        // Closes the delete progress; on Code 0 it removes the long-pressed entry and shows the
        // no-data layout when nothing is left, and on Code 9 it asks the user to log in again.
        JSONObject json = JSONObject.parseObject(choice.toString());
        dismissProgress();
        if (json.getInteger("Code") == 0) {
            userList.remove(deletePosition);
            if (userList.size() <= 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down goes back to page 1 and turns loading on scroll back on, since showChoices
        // may have turned it off after a short or empty page.
        pageIndex = 1;
        refreshListView.setScrollLoadEnabled(true);
        requestList(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request, so showChoices treats the reply as an
        // extra page and appends it.
        pageIndex++;
        requestList(pageIndex);
    }

}
