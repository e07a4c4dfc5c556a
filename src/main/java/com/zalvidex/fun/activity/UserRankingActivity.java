/*
 * Shows a ranking screen built from a single request sent at start, whose answer holds both the
 * current user's own entry and the ranked list. showResult parses Data.self into a RankUserModel
 * and fills the header views through showSelf. It parses Data.list into rankList, which the
 * RankingAdapter reads directly. The two top panels start hidden, and each opens RankingActivity
 * with its own fixed name extra when clicked.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.RankingAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.ItemRequest;
import com.zalvidex.fun.callback.ResultView;
import com.zalvidex.fun.model.RankOtherModel;
import com.zalvidex.fun.model.RankUserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户排行榜
 */
public class UserRankingActivity<T> extends BaseActivity<T> implements View.OnClickListener, ResultView<T> {

    /**
     * 界面组件
     */
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private LinearLayout topOneLayout, topTwoLayout, loadingLayout;
    private RankingAdapter adapter;
    private ImageView faceView;
    private TextView nameView, rankView, livenessView;

    /**
     * 页面参数
     */
    private List<RankOtherModel> rankList;
    private ItemRequest<T> requester;
    /**
     * Last parsed own entry, set on each Code 0 answer and shown right away.
     */
    private RankUserModel selfRank;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ranking);

        initData();
        initViews();
        initListener();
    }

    private void initData() {
        rankList = new ArrayList<>();

        // The adapter is built on rankList before the views exist, and initListener attaches it.
        adapter = new RankingAdapter(this, rankList);
        requester = new ItemRequest<>(this, this);
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        listView = (ListView) findViewById(R.id.xlv_list);
        topOneLayout = (LinearLayout) findViewById(R.id.ll_top1);
        topTwoLayout = (LinearLayout) findViewById(R.id.ll_top2);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        faceView = (ImageView) findViewById(R.id.iv_face);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        rankView = (TextView) findViewById(R.id.tv_user_rand);
        livenessView = (TextView) findViewById(R.id.tv_liveness);

        titleView.setText(R.string.user_ranking_list);

        // Both top panels start hidden, and nothing in this class shows them again.
        topOneLayout.setVisibility(View.GONE);
        topTwoLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        topOneLayout.setOnClickListener(this);
        topTwoLayout.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // The adapter is attached before the request goes out, so the answer only needs
        // notifyDataSetChanged.
        listView.setAdapter(adapter);

        // The cached user is reloaded so the token read below comes from it.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<>();

        params.put("version", AppUtils.getPackageInfo2(this).versionName);

        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // sign is computed from the map as filled so far and added last, so new parameters belong
        // above this line.
        params.put("sign", SignUtils.sign(params));

        // 获取用户列表
        requester.fetch("https://api.example/App/V2/share/ranking", params, (Class<T>) String.class);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_top1:
                // Both panels open the same RankingActivity and differ only in the name extra.
                Intent intentTop1 = new Intent(this, RankingActivity.class);
                intentTop1.putExtra("name", "百度");
                startActivity(intentTop1);
                // Applies the fade and hold animations to this transition, so it has to follow
                // startActivity.
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.ll_top2:
                Intent intentTop2 = new Intent(this, RankingActivity.class);
                intentTop2.putExtra("name", "阿里巴巴");
                startActivity(intentTop2);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }
    }

    /**
     * 用户排行榜
     */
    @Override
    public void showResult(T t) {
        JSONObject json = JSONObject.parseObject(t.toString());

        // Code 0 carries data and Code 9 asks for a new login. For any other code the loading view
        // stays up and nothing is drawn.
        if (json.getInteger("Code") == 0) {
            List<RankOtherModel> itemList = new ArrayList<>();
            JSONObject data = json.getJSONObject("Data");

            String strSelf = data.getString("self");
            String strList = data.getString("list");

            // 解析用户数据
            selfRank = JSONObject.parseObject(strSelf, RankUserModel.class);
            itemList = JSONObject.parseArray(strList, RankOtherModel.class);

            // The header is filled before the list, and the list then replaces any earlier rows
            // rather than adding to them.
            showSelf(selfRank);

            rankList.clear();
            rankList.addAll(itemList);
            adapter.notifyDataSetChanged();

            // The loading view is hidden only after a Code 0 answer has been drawn.
            loadingLayout.setVisibility(View.GONE);

        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    /**
     * 自己的排行
     */
    private void showSelf(RankUserModel self) {
        ImageUtil.displayFaceImage(self.getHeadimg(), faceView);
        nameView.setText(self.getNickname());
        // The sort value goes into the rank text as is, so a sort of 5 gives 第5名.
        rankView.setText("第" + self.getSort() + "名");
        livenessView.setText(self.getCount());
    }
}
