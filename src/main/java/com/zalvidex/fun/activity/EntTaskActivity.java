/*
 * Shows a task list in the shared common layout. initFields creates an empty list and a
 * TaskAdapter. initViews wires the XListView with pull-to-refresh and load-more both turned off,
 * and initData attaches the adapter and hides the loading view. Tapping a row opens
 * EntTaskListActivity with a fade transition, and the back button finishes the screen.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.TaskAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.InformationsModel;
import com.zalvidex.fun.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/** 任务页 */
public class EntTaskActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.RefreshListener {

    private ImageView backButton;
    private TextView titleView;
    private XListView listView;
    private LinearLayout loadingView;

    private TaskAdapter taskAdapter;
    private List<InformationsModel> taskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initFields();
        initViews();
        initData();
    }

    /** 实例化字段 */
    private void initFields() {
        taskList = new ArrayList<InformationsModel>();
        taskAdapter = new TaskAdapter(this);
    }

    @Override
    public void initViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        listView = (XListView)findViewById(R.id.xlv_list);
        loadingView = (LinearLayout)findViewById(R.id.lay_loading);
        titleView.setText(R.string.text_ent_task);
        backButton.setOnClickListener(this);
        // Both pull gestures are turned off, and the listener set next has empty onRefresh and
        // onLoadMore bodies.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    /** 绑定适配器数据 */
    public void initData() {
        listView.setAdapter(taskAdapter);
        // The adapter is attached at once without a request, so the loading view is hidden right
        // away.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.xlv_list:
                // The Integer cast requires the adapter's getItem to return an Integer for each
                // row, or a ClassCastException is thrown before the next screen opens.
                int position1 = (Integer)parent.getAdapter().getItem(position);
                startActivity(new Intent(this, EntTaskListActivity.class));
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }
    }
}
