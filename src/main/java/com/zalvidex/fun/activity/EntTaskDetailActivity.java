/*
 * Lists the articles of one task, identified by the id extra, in a pull-to-refresh list, and
 * shares a chosen article through the Umeng share SDK. onCreate runs initData, onPause2 and
 * onResume2 in that order; the last one attaches the adapter and requests page 1. Each page
 * response arrives in onSwipe, which reads the shared page counter to decide whether to replace or
 * append rows, and page 1 also supplies the task info that the adapter shows. The share buttons
 * record share type and platform in preferences and set shared. onEvent for type 8 reports the
 * share to the server only if shared is still set, and finishes the page either way.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.TaskDetailAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.presenter.DataRequest;
import com.zalvidex.fun.presenter.ReplyRequest;
import com.zalvidex.fun.model.TaskModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.callback.NoticeView;
import com.zalvidex.fun.callback.SwipeView;
import com.zalvidex.fun.widget.SharePopup;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 任务详情 文章列表，选择一篇文章进行分享
 *
 * @param <T>
 */
public class EntTaskDetailActivity<T> extends BaseActivity<T> implements View.OnClickListener, NoticeView<T>, SwipeView<T>,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private ImageView backView;
    private TextView titleView;
    private LinearLayout loadingLayout;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private RelativeLayout emptyLayout;
    /**
     * detailPresenter loads article pages, and sharePresenter posts the share report.
     */
    private DataRequest<T> detailPresenter;
    private ReplyRequest<T> sharePresenter;
    /**
     * onSwipe clears and refills this same list object, which the adapter was given, and then
     * notifies the adapter.
     */
    List<TaskModel> tasks;
    /**
     * Page being requested, starting at 1; pull-down resets it and pull-up increments it before
     * loading.
     */
    private int page = 1;
    /**
     * Rows per request; a first page shorter than this turns scroll loading off.
     */
    private int pageSize = 15;
    private Handler handler = new EntTaskDetailHandler(this);
    /**
     * task and media feed every share action but are not assigned in this class, so they must be
     * set before a share button is pressed.
     */
    TaskModel task;
    private TaskModel taskInfo;
    String taskId;
    private TaskDetailAdapter taskAdapter;
    SharePopup sharePopup;
    UMImage media;
    private ShareResultListener shareListener;
    /**
     * True after a share button is pressed and cleared on every onResume; it gates the report in
     * onEvent.
     */
    private boolean shared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_common);

        initData();

        onPause2();

        onResume2();
    }

    private void initData() {

        Intent intent = getIntent();
        taskId = intent.getStringExtra("id");
        detailPresenter = new DataRequest<T>(this, this);
        sharePresenter = new ReplyRequest<T>(this, this);
        tasks = new ArrayList<TaskModel>();

        // The adapter receives the same list object and the handler.
        taskAdapter = new TaskDetailAdapter(this, tasks, handler);

        sharePopup = new SharePopup(this, this);

        shareListener = new ShareResultListener(this);
    }

    @Override
    public void onPause2() {

        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        refreshList = (PullToRefreshListView) findViewById(R.id.prsv_view);
        listView = refreshList.getRefreshableView();

        titleView.setText("请选择一篇文章");

        backView.setOnClickListener(this);

        // 上拉、下拉属性设置
        refreshList.setPullLoadEnabled(false);
        // Pull-up loading stays off; more rows come from scroll loading, which onSwipe turns off
        // once a page comes back short or empty.
        refreshList.setPullRefreshEnabled(true);
        refreshList.setScrollLoadEnabled(true);

        refreshList.setOnRefreshListener(this);
        listView.setDivider(getResources().getDrawable(R.color.shallow_gray2));
        // Divider height is 1 dp converted to pixels.
        listView.setDividerHeight(AppUtils.dpToPx(1.0F, getResources()));
        listView.setOnItemClickListener(new EntTaskDetailItemClickListener(this));

    }

    @Override
    public void onResume2() {

        // The adapter is attached before the first request so the first response has a view to
        // notify.
        listView.setAdapter(taskAdapter);
        loadTasks(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                this.finish();
                break;

            // Each share case saves a share type (2 for WeChat moments, 1 for the rest) and the
            // platform label that onEvent reports. It then shares the task's intro, title and
            // media with that platform's own share URL.
            case R.id.tv_share_weixin:
                shared = true;
                PreferencesUtil.setShareType("1");
                PreferencesUtil.setSharePlatform("wxfriend");

                new ShareAction(EntTaskDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(media)
                        .withText(task.getIntro()).withTargetUrl(task.getShareUrls().getWxfriend()).withTitle(task.getTitle()).share();
                sharePopup.dismiss();
                break;

            case R.id.tv_share_wechat:
                sharePopup.dismiss();
                PreferencesUtil.setShareType("2");
                PreferencesUtil.setSharePlatform("weixin");
                shared = true;
                new ShareAction(EntTaskDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(media)
                        .withText(task.getIntro()).withTargetUrl(task.getShareUrls().getWeixin()).withTitle(task.getTitle()).share();
                break;

            case R.id.tv_share_qq:

                PreferencesUtil.setShareType("1");
                PreferencesUtil.setSharePlatform("qq");
                sharePopup.dismiss();
                shared = true;
                new ShareAction(EntTaskDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(task.getIntro())
                        .withMedia(media).withTargetUrl(task.getShareUrls().getQq()).withTitle(task.getTitle()).share();
                break;

            case R.id.tv_share_zone:
                PreferencesUtil.setShareType("1");
                PreferencesUtil.setSharePlatform("qqzone");
                sharePopup.dismiss();
                shared = true;
                new ShareAction(EntTaskDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(task.getIntro())
                        .withMedia(media).withTargetUrl(task.getShareUrls().getQqzone()).withTitle(task.getTitle()).share();
                break;

            case R.id.tv_share_weibo:

                shared = true;
                PreferencesUtil.setShareType("1");
                PreferencesUtil.setSharePlatform("weibo");
                sharePopup.dismiss();
                // Weibo gets no target URL or title; the task URL is appended to the text instead.
                new ShareAction(EntTaskDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                        .withText(task.getIntro() + task.getUrl()).withMedia(media).share();
                break;

            default:
                break;
        }

    }

    @SuppressWarnings("unchecked")
    private void loadTasks(int page) {

        // Refreshes the global user first, because the token below is read from it.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("p", String.valueOf(page));
        params.put("list_row", String.valueOf(pageSize));
        params.put("id", taskId);
        params.put("version", AppUtils.getPackageInfo2(EntTaskDetailActivity.this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // Signed after every other key is in the map.
        params.put("sign", SignUtils.sign(params));
        detailPresenter.fetch("https://mp.appserver.example/App/V2/message/taskDetail", params, (Class<T>) String.class);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEvent(int type, Object... data) {

        // Only event type 8 is handled.
        if (type == 8) {

            // 仅在本页发起过分享时上报分享记录
            if (shared) {

                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> params = new HashMap<String, String>();
                // news_id and task_id come from preferences rather than from this page's taskId,
                // so whatever wrote them last decides which ids are reported.
                params.put("news_id", PreferencesUtil.getNewsId());
                params.put("shareType", PreferencesUtil.getShareType());
                params.put("task_id", PreferencesUtil.getTaskId());
                params.put("uid", BaseApplication.currentUser.getUid());
                params.put("fromPlatform", PreferencesUtil.getSharePlatform());
                params.put("version", AppUtils.getPackageInfo2(EntTaskDetailActivity.this).versionName);
                params.put("appId", "Android");
                params.put("expire", String.valueOf(1000));
                params.put("time", DateUtils.getNowCompactTimestamp());
                params.put("token", BaseApplication.currentUser.getToken());
                params.put("sign", SignUtils.sign(params));
                sharePresenter.fetch("https://mp.appserver.example/App/V2/share/saveShare", params, (Class<T>) String.class);
                // Finishes right after sending, without waiting for the report's result.
                this.finish();
            } else {

                this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards activity results to the share SDK first, so it can complete the platform flows
        // it started.
        UMShareAPI.get(EntTaskDetailActivity.this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground clears shared, so only a share started since the last
        // resume is reported.
        shared = false;
    }

    @Override
    public void showNotice(T item) {

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onSwipe(T item) {
        // Both refresh indicators stop before parsing, whatever the response holds.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();

        JSONObject response = JSONObject.parseObject(item.toString());
        if (response.getInteger("Code") == 0) {

            List<TaskModel> taskList = new ArrayList<TaskModel>();
            JSONObject dataObject = response.getJSONObject("Data");
            String listObject = dataObject.getString("list");
            taskList = JSONObject.parseArray(listObject, TaskModel.class);
            // The task info header comes only with page 1 and is passed to the adapter.
            if (page == 1) {

                String info = dataObject.getString("info");
                taskInfo = JSONObject.parseObject(info, TaskModel.class);
                taskAdapter.setDetail(taskInfo);
            }
            if (taskList.size() > 0) {

                if (page == 1) {
                    refreshList.setLastUpdatedLabel(DateUtils.getNowShortTime());
                    tasks.clear();
                    tasks.addAll(taskList);
                    // Scroll loading stays on only for a full first page: 15 rows may have more
                    // behind them, but 9 cannot.
                    refreshList.setScrollLoadEnabled(taskList.size() >= pageSize);
                } else {
                    tasks.addAll(taskList);
                }

            } else {

                // An empty later page ends scroll loading, while an empty first page empties the
                // list.
                if (page != 1) {
                    refreshList.setScrollLoadEnabled(false);
                } else {
                    tasks.clear();
                }
            }
            // loadingLayout is hidden only on Code 0. Code 9 asks for a new login, and other codes
            // change nothing.
            taskAdapter.notifyDataSetChanged();
            loadingLayout.setVisibility(View.GONE);
        } else if (response.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1, which makes onSwipe replace the list.
        page = 1;
        loadTasks(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is incremented before the request, so onSwipe sees the new value and appends.
        page++;
        loadTasks(page);
    }

}
