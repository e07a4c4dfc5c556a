/*
 * Shows system notices in a list, fetching them with a signed request when the screen is created.
 * Pull-down, pull-up and scroll loading are all switched off, so only the first page is ever
 * requested. onCreate builds the list, requester and adapter, then onPause2 binds the views, then
 * onResume2 attaches the adapter and starts the load. The response comes back through showMessage,
 * which appends to the list the adapter reads.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.NoticeAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.LikeRequester;
import com.zalvidex.fun.callback.MessageView;
import com.zalvidex.fun.model.NoticeModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

public class NoticeActivity<T> extends BaseActivity<T> implements View.OnClickListener, MessageView<T> {
    LikeRequester<T> requestHelper;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private ImageView backButton;
    private TextView titleView;
    private NoticeAdapter noticeAdapter;
    private LinearLayout loadingView;
    private RelativeLayout emptyView;
    private List<NoticeModel> noticeList;
    private int pageSize = 10;
    /**
     * Stays 1, since nothing in this class changes it.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_common);
        initObjects();
        onPause2();
        onResume2();
    }

    private void initObjects() {
        noticeList = new ArrayList<NoticeModel>();
        requestHelper = new LikeRequester<T>(this, this);
        noticeAdapter = new NoticeAdapter(NoticeActivity.this, noticeList);
    }

    @Override
    public void onPause2() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        loadingView = (LinearLayout) findViewById(R.id.lay_loading);
        emptyView = (RelativeLayout) findViewById(R.id.rl_no_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.prsv_view);
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        refreshListView.setBackgroundColor(getResources().getColor(R.color.shallow_gray2));
        listView.setDivider(getResources().getDrawable(R.color.gray));
        // With all three loading modes off, the list never asks this activity for more data.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        backButton.setOnClickListener(this);
        titleView.setText("系统消息");
    }

    @Override
    public void onResume2() {
        listView.setAdapter(noticeAdapter);
        loadNotices(pageNumber);
    }

    private void loadNotices(int pageNumber) {
        // Reloads the cached user so the current token is sent. The signature covers every
        // parameter added before it, and sign is then added on top.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("p", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("token", BaseApplication.currentUser.getToken());
        String sign = SignUtils.sign(params);
        params.put("sign", sign);
        requestHelper.fetch("http://api.cardapp.example/App/V2/User/noticeList", params, (Class<T>) String.class);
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
    public void showMessage(T result) {
        JSONObject jsonParser = JSONObject.parseObject(result.toString());
        // Code 0 with notices appends them to noticeList; Code 0 with none shows the empty view.
        if (jsonParser.getInteger("Code") == 0) {
            List<NoticeModel> notices = JSONObject.parseArray(jsonParser.getString("Data"), NoticeModel.class);
            // The null check covers Data that parses to null as well as an empty array.
            if (notices != null && notices.size() > 0) {
                noticeList.addAll(notices);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            noticeAdapter.notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
        } else if (jsonParser.getInteger("Code") == 9) {
            // Code 9 shows the re-login dialog and leaves loadingView as it was.
            ToastUtils.showReloginDialog(this);
        } else {
            // Any other Code hides the loading view and shows the empty view.
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
