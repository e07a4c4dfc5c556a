/*
 * Shows share statistics for one task or article, with a paged list of radar entries below them
 * and a switch that turns the radar on or off on the server. onCreate reads the intent extras in
 * initData. It then builds the views in onPause2, and onResume2 sends the detail request and the
 * first list request. Each request is a signed parameter map sent through one SearchRequester, and
 * the MenuView callbacks parse the JSON replies. Those callbacks either bind the detail or merge a
 * list page into radarList. Pull-up loads the next page, while pull-down is turned off.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.RadarAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.MenuView;
import com.zalvidex.fun.model.InteractionDataModel;
import com.zalvidex.fun.model.RadarModel;
import com.zalvidex.fun.presenter.SearchRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.CallDialog;
import com.zalvidex.fun.widget.MyListView;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

/**
 * T is only handed on to BaseActivity and SearchRequester; each request casts String.class to
 * Class<T> and each callback reads the reply through result.toString(), so replies are handled as
 * JSON text.
 */
public class InteractionDetailActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        MenuView<T>, CallDialog.CallDialogListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout loadingLayout;
    private RelativeLayout noDataLayout;
    private PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;

    /**
     * One requester carries the detail, list and switch requests; it is built in initData with
     * this activity passed for both constructor arguments.
     */
    private SearchRequester<T> requester;
    /**
     * Starts at 1, grows on pull-up and goes back to 1 when the radar is switched on. A non-empty
     * page 1 replaces the list, while later pages append to it.
     */
    private int page = 1;
    /**
     * Taken from the "id" extra; sent as task_id when type is 0 and as article_id otherwise.
     */
    private String targetId;
    /**
     * From the "type" extra, default 0; 0 selects the task endpoints and any other value the
     * article endpoints.
     */
    private int type;
    private ImageView rightButton;
    /**
     * Same instance the adapter was built on; the list callbacks change it in place and then call
     * notifyDataSetChanged, so it must never be replaced by a new list.
     */
    private List<RadarModel> radarList;
    private ToggleButton toggleButton;
    private RadarAdapter adapter;
    private MyListView listView;
    /**
     * Optional "Data" extra; when not null it is sent as the type parameter, and only by the
     * article requests.
     */
    private String dataExtra;
    private LinearLayout detailLayout;
    private CallDialog loadingDialog;
    private View contentView;
    private ImageView descImage, coverImage;
    private TextView clickNumText, clickPerText, shareNumText, shareTimelineNumText, hotNumText, contentText, readNumText;
    private TextView  userNumText, articleCountText, shareSumText, adCountText,titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_scroll_view);

        // initData must run first because onPause2 and onResume2 use the dialog, requester and
        // adapter it creates.
        initData();
        // Views must be found and wired before onResume2 attaches the adapter and starts the
        // requests.
        onPause2();
        onResume2();

    }

    private void initData() {
        // Created here because onPause2 registers this activity as its listener.
        loadingDialog = new CallDialog(InteractionDetailActivity.this);
        radarList = new ArrayList<RadarModel>();
        requester = new SearchRequester<T>(this, this);
        adapter = new RadarAdapter(InteractionDetailActivity.this, radarList,false);
        targetId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        dataExtra = getIntent().getStringExtra("Data");
    }

    @Override
    public void onPause2() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.prsv_view);
        // Makes the shallow gray color resource the background of the pull-to-refresh container.
        refreshScrollView.setBackground(getResources().getDrawable(R.color.shallow_gray2));

        scrollView = refreshScrollView.getRefreshableView();

        // A ScrollView may host only one direct child, so the detail layout is inflated and added
        // only while the scroll view is still empty; otherwise the views are looked up in the tree
        // already in place.
        if (scrollView.getChildCount() <= 0) {
            // Inflated without a parent; addView on the next line attaches it.
            contentView = LayoutInflater.from(this).inflate(R.layout.activity_interaction_detail, null);
            scrollView.addView(contentView);
            descImage = (ImageView) contentView.findViewById(R.id.iv_des);
            coverImage = (ImageView) contentView.findViewById(R.id.iv_cover);
            titleText = (TextView) contentView.findViewById(R.id.tv_title);
            contentText = (TextView) contentView.findViewById(R.id.tv_des);
            readNumText = (TextView) contentView.findViewById(R.id.tv_read_num);
            clickNumText = (TextView) contentView.findViewById(R.id.tv_click_num);
            clickPerText = (TextView) contentView.findViewById(R.id.tv_click_per);
            shareNumText = (TextView) contentView.findViewById(R.id.tv_share_num);
            shareTimelineNumText = (TextView) contentView.findViewById(R.id.tv_share2_num);
            hotNumText = (TextView) contentView.findViewById(R.id.tv_hot_num);
            articleCountText = (TextView) contentView.findViewById(R.id.tv_read_num2);
            userNumText = (TextView) contentView.findViewById(R.id.tv_user_num);
            shareSumText = (TextView) contentView.findViewById(R.id.tv_share_num2);
            adCountText = (TextView) contentView.findViewById(R.id.tv_click_num2);
            listView = (MyListView) contentView.findViewById(R.id.list_view);
            toggleButton = (ToggleButton) contentView.findViewById(R.id.mTogBtn);
            detailLayout = (LinearLayout) contentView.findViewById(R.id.ll_detail);
        } else {
            descImage = (ImageView) findViewById(R.id.iv_des);
            coverImage = (ImageView) findViewById(R.id.iv_cover);
            titleText = (TextView) findViewById(R.id.tv_title);
            contentText = (TextView) findViewById(R.id.tv_des);
            readNumText = (TextView) findViewById(R.id.tv_read_num);
            clickNumText = (TextView) findViewById(R.id.tv_click_num);
            clickPerText = (TextView) findViewById(R.id.tv_click_per);
            shareNumText = (TextView) findViewById(R.id.tv_share_num);
            shareTimelineNumText = (TextView) findViewById(R.id.tv_share2_num);
            hotNumText = (TextView) findViewById(R.id.tv_hot_num);
            userNumText = (TextView) findViewById(R.id.tv_user_num);
            shareSumText = (TextView) findViewById(R.id.tv_share_num2);
            articleCountText = (TextView) findViewById(R.id.tv_read_num2);
            adCountText = (TextView) findViewById(R.id.tv_click_num2);
            listView = (MyListView) findViewById(R.id.list_view);
            toggleButton = (ToggleButton) findViewById(R.id.mTogBtn);
            detailLayout = (LinearLayout) findViewById(R.id.ll_detail);

        }
        titleView.setText("人际雷达");
        descImage.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_know_right);
        listView.setFocusable(false);
        // Half a dp, converted to pixels for the screen density.
        listView.setDividerHeight(AppUtils.dpToPx(0.5f, getResources()));
        backButton.setOnClickListener(this);
        // Confirming the dialog calls callPhone on this activity.
        loadingDialog.setCallDialogListener(this);
        ViewUtils.applyPressEffect(descImage);

        // Only pull-up paging is used; with pull-down refresh off, onPullDownToRefresh is left
        // empty.
        refreshScrollView.setPullLoadEnabled(true);
        refreshScrollView.setPullRefreshEnabled(false);
        refreshScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onResume2() {
        // The adapter is attached before any request, so notifyDataSetChanged from the list
        // callbacks reaches the list view.
        listView.setAdapter(adapter);

        // Detail and first list page are requested together; page is still 1 here, so a non-empty
        // first reply replaces the list.
        loadShareData(type);

        loadRadarPage(type, page);

        // bindDetail sets the switch through setChecked, which does not fire this click listener,
        // so binding sends no switch request.
        toggleButton.setOnClickListener(this);

    }

    /**
     * 绑定数据
     *
     * @param model
     */
    private void bindDetail(InteractionDataModel model) {
        ImageUtil.displayImage(model.getCover(), coverImage);
        titleText.setText(model.getTitle());
        contentText.setText(model.getContent());
        readNumText.setText(model.getArticleCount());
        clickNumText.setText(model.getAdCount());
        clickPerText.setText(model.getClicksViews());
        shareNumText.setText(model.getShareFriend());
        shareTimelineNumText.setText(model.getShareTimeline());
        hotNumText.setText(model.getShareSum());
        // The bracketed fields repeat values shown above; for example, a share sum of 12 appears
        // both as 12 and as (12). The user count appears only here.
        userNumText.setText("(" + model.getUserCount() + ")");
        articleCountText.setText("(" + model.getArticleCount() + ")");
        shareSumText.setText("(" + model.getShareSum() + ")");
        adCountText.setText("(" + model.getAdCount() + ")");

        // Only the exact string "1" counts as on; any other value unchecks the switch and takes
        // the adapter out of user mode.
        if (model.getRadarInuse().equals("1")//是否开启人际雷达
                ) {
            toggleButton.setChecked(true);
            adapter.setUserMode(true);
        } else {
            toggleButton.setChecked(false);
            adapter.setUserMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTogBtn:
                // The switch has already flipped when onClick runs, so isChecked gives the state
                // the user asked for.
                if (toggleButton.isChecked()) { //开启人际雷达
                    // Reloads from page 1, so the list is replaced rather than appended to.
                    page = 1;
                    // Pull-up is turned back on because an earlier empty page may have switched it
                    // off.
                    refreshScrollView.setPullLoadEnabled(true);
                    // The list reload and the switch request go out together, and their replies
                    // are handled separately.
                    loadRadarPage(type, page);
                    toggleRadar(1);
                    adapter.setUserMode(true);
                    Toast toast = Toast.makeText(InteractionDetailActivity.this, "已开启人际雷达", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 10);
                    toast.show();
                } else { //关闭人际雷达
                    // Turning off is not applied here. The switch is put back on until the user
                    // confirms in the dialog, and callPhone then does the real switch-off.
                    toggleButton.setChecked(true);
                    loadingDialog.show();
                    loadingDialog.setMessage("关闭人际雷达，你分享过的所有文章的操作记录都会消失，确认关闭？");
                    loadingDialog.setMessageSize(16);
                    loadingDialog.setMessageColor(getResources().getColor(R.color.gray));
                }
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_right: //人际雷达帮助
                Intent intent = new Intent(this, CommWebViewActivity.class);
                // Opens the help page in CommWebViewActivity, passing the page address and the
                // title as extras.
                intent.putExtra("url", "http://app.example/help/helpRadar.html");
                intent.putExtra("title", "人际雷达帮助");
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // page is advanced before the request and is not stepped back on an empty reply. For
        // example, if page 3 comes back empty, page stays 3 and pull-up is disabled until
        // switching the radar on resets it.
        page++;
        loadRadarPage(type, page);
    }

    @Override
    public void showMenu(T result) {
        // The loading and no-data layouts are hidden whatever the Code is. Code 0 binds the detail
        // and Code 9 asks the user to log in again, while any other code shows nothing further.
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        JSONObject object = JSONObject.parseObject(result.toString());
        if (object.getInteger("Code") == 0) {
            // Data holds a JSON string of its own, which is parsed into the model.
            InteractionDataModel info = JSONObject.parseObject(object.getString("Data"),
                    InteractionDataModel.class);
            bindDetail(info);
        } else if (object.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(InteractionDetailActivity.this);

        }
    }

    @Override
    public void openMenu(T result) {
        // Handles the reply exactly as showMenu does.
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        JSONObject object = JSONObject.parseObject(result.toString());
        if (object.getInteger("Code") == 0) {
            InteractionDataModel info = JSONObject.parseObject(object.getString("Data"),
                    InteractionDataModel.class);
            bindDetail(info);

        } else if (object.getInteger("Code") == 9) {

            ToastUtils.showReloginDialog(InteractionDetailActivity.this);

        }
    }

    @Override
    public void selectMenu(T result) {
        // Both refresh indicators are stopped first, so the pull-up spinner ends even when Code is
        // not 0.
        refreshScrollView.onPullDownRefreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        JSONObject object = JSONObject.parseObject(result.toString());
        if (object.getInteger("Code") == 0) {
            // Data holds an object whose list field is the JSON array of entries.
            JSONObject temp = JSONObject.parseObject(object.getString("Data"));
            List<RadarModel> userList = JSONObject.parseArray(temp.getString("list"),
                    RadarModel.class);

            // With page 1 and 10 entries, the list is replaced by those 10; with page 2 and 10
            // more, they are appended, giving 20. An empty page 1 leaves the list and pull-up
            // unchanged. An empty later page turns pull-up off and shows a no-more-data toast.
            if (userList.size() > 0) {
                if (page == 1) {
                    radarList.clear();
                    radarList.addAll(userList);
                } else {
                    radarList.addAll(userList);
                }
            } else {
                if (page != 1) {
                    refreshScrollView.setPullLoadEnabled(false);
                    ToastUtils.showShortRes(InteractionDetailActivity.this, R.string.no_more_data);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (object.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(InteractionDetailActivity.this);

        }
    }

    @Override
    public void hideMenu(T result) {
        // Merges the page exactly as selectMenu does.
        refreshScrollView.onPullDownRefreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        JSONObject object = JSONObject.parseObject(result.toString());
        if (object.getInteger("Code") == 0) {
            JSONObject temp = JSONObject.parseObject(object.getString("Data"));
            List<RadarModel> userList = JSONObject.parseArray(temp.getString("list"),
                    RadarModel.class);

            if (userList.size() > 0) {
                if (page == 1) {
                    radarList.clear();
                    radarList.addAll(userList);
                } else {
                    radarList.addAll(userList);
                }
            } else {
                if (page != 1) {
                    refreshScrollView.setPullLoadEnabled(false);
                    ToastUtils.showShortRes(InteractionDetailActivity.this, R.string.no_more_data);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (object.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(InteractionDetailActivity.this);

        }
    }

    /**
     * No reply is handled here.
     */
    @Override
    public void refreshMenu(T result) {

    }


    //加载分享的数据
    private void loadShareData(int type) {

        // The current user is reloaded before each request so the token sent is the one stored at
        // that moment.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        // Type 0 asks the task endpoint with task_id; other types ask the article endpoint with
        // article_id and, if present, the type extra.
        if (type == 0) {//任务类
            HashMap<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("task_id", targetId);
            parameterMap.put("version", AppUtils.getPackageInfo2(this).versionName);
            parameterMap.put("appId", "Android");
            parameterMap.put("expire", String.valueOf(1000));
            parameterMap.put("time", DateUtils.getNowTimestamp());
            parameterMap.put("token", BaseApplication.currentUser.getToken());
            // The sign is computed over every parameter put before it and is added last, so a
            // parameter put after this line would be sent outside the signature.
            String sign = SignUtils.sign(parameterMap);
            parameterMap.put("sign", sign);
            requester.fetch("https://app.example/App/V2/share/effectTaskData",
                    parameterMap, (Class<T>) String.class);
        } else {
            HashMap<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("article_id", targetId);
            if (dataExtra!=null) {
                parameterMap.put("type",dataExtra);
            }
            parameterMap.put("version", AppUtils.getPackageInfo2(this).versionName);
            parameterMap.put("appId", "Android");
            parameterMap.put("expire", String.valueOf(1000));
            parameterMap.put("time", DateUtils.getNowTimestamp());
            parameterMap.put("token", BaseApplication.currentUser.getToken());
            String sign = SignUtils.sign(parameterMap);
            parameterMap.put("sign", sign);
            requester.submit("https://app.example/App/V2/share/effectArticleData",
                    parameterMap, (Class<T>) String.class);
        }

    }

    /**
     * The page argument hides the field of the same name; callers pass the field, and it is sent
     * as p alongside the same signed parameters as loadShareData.
     */
    private void loadRadarPage(int type, int page) {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        if (type == 0) {//任务类
            HashMap<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("task_id", targetId);
            parameterMap.put("p", String.valueOf(page));
            parameterMap.put("version", AppUtils.getPackageInfo2(this).versionName);
            parameterMap.put("appId", "Android");
            parameterMap.put("expire", String.valueOf(1000));
            parameterMap.put("time", DateUtils.getNowTimestamp());
            parameterMap.put("token", BaseApplication.currentUser.getToken());
            String sign = SignUtils.sign(parameterMap);
            parameterMap.put("sign", sign);
            requester.update("https://app.example/App/V2/share/newTaskRadar",
                    parameterMap, (Class<T>) String.class);
        } else {
            HashMap<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("article_id", targetId);
            if (dataExtra!=null) {
                parameterMap.put("type",dataExtra);
            }
            parameterMap.put("p", String.valueOf(page));
            parameterMap.put("version", AppUtils.getPackageInfo2(this).versionName);
            parameterMap.put("appId", "Android");
            parameterMap.put("expire", String.valueOf(1000));
            parameterMap.put("time", DateUtils.getNowTimestamp());
            parameterMap.put("token", BaseApplication.currentUser.getToken());
            String sign = SignUtils.sign(parameterMap);
            parameterMap.put("sign", sign);
            requester.delete("https://app.example/App/V2/share/newArticleRadar",
                    parameterMap, (Class<T>) String.class);
        }
    }

    /**
     * 确认关闭人际雷达
     */
    @Override
    public void callPhone() {
        // Runs when the user confirms the dialog. Only at this point is the switch unchecked,
        // inuse 0 sent, and user mode turned off in the adapter.
        toggleButton.setChecked(false);
        toggleRadar(0);
        adapter.setUserMode(false);

        loadingDialog.dismiss();
    }

    //设置是否开启人际雷达,inuse=0，关闭人际雷达 inuse=1，开启人际雷达
    private void toggleRadar(int inuse) {
        // inuse is the only target parameter; no task or article id is sent, so the switch is not
        // tied to targetId.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("inuse", String.valueOf(inuse));
        parameterMap.put("version", AppUtils.getPackageInfo2(this).versionName);
        parameterMap.put("appId", "Android");
        parameterMap.put("expire", String.valueOf(1000));
        parameterMap.put("time", DateUtils.getNowTimestamp());
        parameterMap.put("token", BaseApplication.currentUser.getToken());
        // As in the other requests, the sign covers all parameters above and is added last.
        String sign = SignUtils.sign(parameterMap);
        parameterMap.put("sign", sign);
        requester.refresh("https://app.example/App/V2/share/toggleRadar", parameterMap,
                (Class<T>) String.class);
    }
}
