/*
 * Shows the user's interaction tasks and their totals, paging through a signed endpoint. onCreate
 * builds the list, adapter, share popup, dialog and StatusRequest. onActivityCreated then binds
 * views through onPause2, attaches the adapter and tap listener through onResume2, and requests
 * page 1. Responses arrive in showStatus, which fills or appends to taskList and toggles the empty
 * and loading views. Pull-down resets to page 1, pull-up advances the page, and
 * TaskItemClickListener reads taskList and shareDialog directly.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.ShareTaskAdapter;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.callback.StatusView;
import com.zalvidex.fun.model.ShareTaskModel;
import com.zalvidex.fun.model.ShareUserModel;
import com.zalvidex.fun.presenter.StatusRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.ShareDialog;
import com.zalvidex.fun.widget.SharePopupWindow;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.support.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;

/**
 * 用户中心 互动任务
 */
public class UserTaskShareFragment<T> extends BaseFragment<T> implements View.OnClickListener, StatusView<T>, PullToRefreshBase.OnRefreshListener<ListView>{

    //当前页
    private int page = 1;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ShareTaskAdapter taskAdapter;
    /**
     * Created once and shared with the adapter and TaskItemClickListener; it is changed in place
     * so the adapter keeps seeing the same list.
     */
    List<ShareTaskModel> taskList;
    private StatusRequest<T> httpHelper;
    /**
     * Sent as pageSize with every request.
     */
    private int pageSize = 8;
    private LinearLayout loadingLayout; // 加载中
    private RelativeLayout noDataLayout;//没有内容
    private ShareUserModel userModel;
    private TextView readTotalText;//阅读总数
    private TextView clickTotalText;//点击总数
    private TextView rateText;         //转化率
    private SharePopupWindow sharePopup;//弹出框
    /**
     * Package-visible so TaskItemClickListener can show it to users whose company status isn't 1.
     */
    ShareDialog shareDialog; // share
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the view is recreated, which keeps the lookups
        // made in onPause2 pointing at live views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgnt_user_share, null);
        }
        // A cached view may still be attached to an earlier container; Android lets a view have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: onPause2 looks up listView and the other views from rootView, and
        // onResume2 needs listView to attach the adapter, so both must run after onCreateView.
        onPause2();
        onResume2();
        //请求互动任务列表
        requestTaskList(page);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs in onCreate, before any view exists, so the adapter and popups are ready when
        // onActivityCreated wires them up.
        taskList   = new ArrayList<>();
        sharePopup = new SharePopupWindow(getActivity(),this);
        shareDialog =  new ShareDialog(getActivity(),this);
        taskAdapter     = new ShareTaskAdapter(getActivity(),taskList);
        // Passing this as the StatusView routes every response to showStatus.
        httpHelper = new StatusRequest<T>(this, getActivity());
    }

    /**
     * 初始化控件
     */
    @Override
    public void onPause2() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.lay_loading);
        noDataLayout  = (RelativeLayout)rootView.findViewById(R.id.rl_no_data);
        readTotalText  = (TextView) rootView.findViewById(R.id.tv_read_total);
        clickTotalText = (TextView) rootView.findViewById(R.id.tv_click_total);
        rateText       = (TextView) rootView.findViewById(R.id.tv_rate);
        //互动列表
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.prsv_view);
        listView        = refreshListView.getRefreshableView();
        // Pull-up loading is off and scroll loading is on. showStatus switches scroll loading off
        // once a later page returns no tasks, and pull-down switches it back on.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        listView.setDivider(getActivity().getResources().getDrawable(R.color.shallow_gray2));
        listView.setDividerHeight(AppUtils.dpToPx(10.0F, getActivity().getResources()));
    }

    /**
     * 设置适配器和点击监听
     */
    @Override
    public void onResume2() {
        listView.setAdapter(taskAdapter);
        //点击进入任务详情
        listView.setOnItemClickListener(new TaskItemClickListener(this));
    }


    /**
     * 请求互动任务列表
     */
    private void requestTaskList(final int page) {
        // The cached user is refreshed first, because its token is read below and
        // TaskItemClickListener later checks its company status.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String,String> map = new HashMap<>();
        map.put("p",String.valueOf(page));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
        map.put("appId", "Android");
        map.put("expire", String.valueOf(1000));
        map.put("time",DateUtils.getNowCompactTimestamp());
        map.put("token", BaseApplication.currentUser.getToken());
        // sign is computed after every other entry is in the map and is not part of its own input.
        map.put("sign", SignUtils.sign(map));
        // The call returns before the response arrives; the result is delivered to showStatus.
        httpHelper.fetch("https://api.appserver.example/App/V2/share/effectTask", map, (Class<T>) String.class);
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(){
        // Called only for page 1 responses, right after userModel is parsed from that same
        // response.
        readTotalText.setText(userModel.getTaskArticleCount());
        clickTotalText.setText(userModel.getTaskAdCount());
        rateText.setText(userModel.getTaskClicksViews());
    }

    @Override
    public void showStatus(T status) {
        // Both refresh indicators are stopped on every response, whichever gesture started the
        // request.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        loadingLayout.setVisibility(View.GONE);
        JSONObject parser = JSONObject.parseObject(status.toString());
        //请求成功
        if(parser.getInteger("Code") == 0){
            JSONObject dataObj = parser.getJSONObject("Data");
            List<ShareTaskModel> inList = new ArrayList<>();
            //获得互动任务列表
            inList = JSONObject.parseArray(dataObj.getString("taskList"),ShareTaskModel.class);
            // For example, page 1 with 8 tasks replaces the list and refreshes the header totals;
            // page 2 with 3 tasks then appends them, giving 11 rows.
            if(inList.size() > 0){
                noDataLayout.setVisibility(View.GONE);
                // Reads the page field, which the pull handlers update before they request.
                if(page == 1){
                    refreshListView.setLastUpdatedLabel(DateUtils.getNowShortTime());
                    //获得用户信息
                    userModel = JSONObject.parseObject(dataObj.getString("info"), ShareUserModel.class);
                    //第一次进来就绑定用户信息
                    bindUserInfo();
                    taskList.clear();
                    taskList.addAll(inList);
                }else{
                    taskList.addAll(inList);
                }
            }else{
                //查询没有数据
                if(page == 1){
                    taskList.clear();
                    noDataLayout.setVisibility(View.VISIBLE);
                }else{
                    refreshListView.setPullLoadEnabled(false);
                    refreshListView.setScrollLoadEnabled(false);
                    ToastUtils.showShortRes(getActivity(),R.string.no_more_data);
                }
            }
            // A single redraw after any change, so the list reflects taskList.
            taskAdapter.notifyDataSetChanged();

            //没有数据
        }else if(parser.getInteger("Code") == 1){
            noDataLayout.setVisibility(View.VISIBLE);

            //需要重新登录
        }else if(parser.getInteger("Code") == 9){
            ToastUtils.showReloginDialog(getActivity());
        }
    }



    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging and re-enables scroll loading, which an earlier empty page may have
        // switched off.
        page = 1;
        refreshListView.setScrollLoadEnabled(true);
        requestTaskList(page);
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The field is advanced before the request so that showStatus sees a page other than 1 and
        // appends instead of replacing.
        page += 1;
        requestTaskList(page);
    }

    @Override
    public void onClick(View v) {
        // Both sharePopup and shareDialog were built with this as their listener, so their close
        // buttons arrive here.
        switch (v.getId()) {
        /*
         *  popupWindow share
         */
            case R.id.iv_close:
                sharePopup.dismiss();
                break;
        /*
         *  dialog
         */
            case R.id.tv_close:
                // Closing the dialog opens the share popup at the bottom of the window that holds
                // listView.
                shareDialog.dismiss();
                sharePopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }
}
