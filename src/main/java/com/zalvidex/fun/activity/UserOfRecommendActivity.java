/*
 * Shows the users listed under Data.viewers for the article whose id comes in the intent extra
 * "id", in a three-column grid. loadViewers signs and sends a request for one page. showShare
 * parses the answer into viewers, which the inner UserGridAdapter reads directly: page 1 replaces
 * the list and later pages append to it. Only pull-up paging is enabled: onPullUpToRefresh raises
 * page and loads again, and an empty page turns pull-up off, with nothing here turning it back on.
 * Each grid cell shows one user's avatar and nickname.
 */
package com.zalvidex.fun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.GenericRequester;
import com.zalvidex.fun.callback.ShareView;
import com.zalvidex.fun.model.UserViewModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐人员列表
 */
public class UserOfRecommendActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        ShareView<T>, PullToRefreshBase.OnRefreshListener<GridView> {

    /**
     * 页面参数
     */
    private String articleId;
    /**
     * page is the page last asked for, and onPullUpToRefresh raises it before each request.
     */
    private int page = 1, pageSize = 20;
    /**
     * viewers is the list the grid adapter is built on, so it is changed in place and not
     * reassigned after initListener.
     */
    private List<UserViewModel> viewers, cachedViewers;
    private GenericRequester<T> requester;

    /**
     * 页面组件
     */
    private PullToRefreshGridView refreshView;
    private LinearLayout loadingLayout;
    private RelativeLayout noDataLayout;
    private GridView gridView;
    private ImageView backButton;
    private TextView titleView;
    private UserGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_common_gridview);

        initData();
        initViews();
        initListener();
    }

    private void initData() {
        requester = new GenericRequester<>(this, this);

        Intent intent = getIntent();
        // Read once here and sent as article_id with every page request.
        articleId = intent.getStringExtra("id");
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        refreshView = (PullToRefreshGridView) findViewById(R.id.prsv_view);

        // The grid is the view wrapped by the pull-to-refresh container. Layout settings below go
        // on the grid, and paging settings go on the container.
        gridView = refreshView.getRefreshableView();
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullRefreshEnabled(false);
        refreshView.setOnRefreshListener(this);

        gridView.setNumColumns(3);
        // One spacing value serves both gaps and the left, right and bottom padding. The top gap
        // comes from a top margin instead of padding.
        int gridPadding = AppUtils.dpToPx(10.0F, getResources());
        gridView.setHorizontalSpacing(gridPadding);
        gridView.setVerticalSpacing(gridPadding);
        gridView.setPadding(gridPadding, 0, gridPadding, gridPadding);
        // The existing layout params object is changed in place rather than replaced.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        p.setMargins(0, gridPadding, 0, 0);
        gridView.setVerticalScrollBarEnabled(false);

        titleView.setText("人员详情");
        backButton.setOnClickListener(this);
        // The loading view is hidden from the start, so this screen shows no loading state while
        // the first page loads.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        viewers = new ArrayList<>();
        cachedViewers = new ArrayList<>();

        loadViewers(page);

        // The adapter gets the same viewers object that showShare fills, so notifyDataSetChanged
        // is enough to redraw.
        adapter = new UserGridAdapter(this, viewers);
        gridView.setAdapter(adapter);
    }

    private void loadViewers(int p) {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<>();
        params.put("article_id", articleId);
        params.put("p", String.valueOf(p));
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // sign is computed from the map as filled so far and added last, so new parameters belong
        // above this line.
        params.put("sign", SignUtils.sign(params));

        // The answer is requested as String and cast to T, and showShare reads it back with
        // toString().
        requester.fetch("https://api.example/App/V2/article/getArticleViewed ", params, (Class<T>) String.class);
    }

    @Override
    public void showShare(T t) {
        JSONObject json = JSONObject.parseObject(t.toString());
        // The pull-up footer is reset before the code is checked, so it stops on any answer.
        refreshView.onPullUpRefreshComplete();

        // Code 0 carries data and Code 9 asks for a new login. Any other code only ends the pull.
        if (json.getInteger("Code") == 0) {
            List<UserViewModel> itemList = new ArrayList<>();
            // Data is an object here, and the rows sit in its viewers field.
            JSONObject data = json.getJSONObject("Data");

            String strViewers = data.getString("viewers");

            // 解析列表数据
            itemList = JSONObject.parseArray(strViewers, UserViewModel.class);
            // Page 1 replaces the rows and later pages append: if pages 1 and 2 bring 20 and 12
            // rows, the grid holds 32.
            if (itemList.size() > 0) {
                if (page == 1) {
                    viewers.clear();
                    viewers.addAll(itemList);
                } else {
                    viewers.addAll(itemList);
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty page ends paging. The adapter is not notified because no row changed.
                refreshView.setPullLoadEnabled(false);
            }

        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void showQrCode(T t) {

    }

    @Override
    public void showLink(T t) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Pull-down is disabled in initViews, so nothing is done here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // page goes up before the request, for example from 1 to 2, so showShare treats the answer
        // as a later page and appends it.
        loadViewers(++page);
    }

    /**
     * Grid adapter over the activity's viewers list. It holds a reference to that list, so rows
     * added by showShare appear after notifyDataSetChanged.
     */
    public class UserGridAdapter extends BaseAdapter {

        private Context context;
        private List<UserViewModel> viewers;

        public UserGridAdapter(Context context, List<UserViewModel> viewers) {
            this.context = context;
            this.viewers = viewers;
        }

        @Override
        public int getCount() {
            return viewers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row. Row data is read from viewers in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class GridItemHolder {
            ImageView faceView;
            TextView nameView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = null;

            // Recycled cells keep their holder in the view tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                // Inflated against parent for its layout params but not attached, since the grid
                // attaches the returned view itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_list_user, parent, false);
                holder = new GridItemHolder();
                holder.faceView = (ImageView) convertView.findViewById(R.id.iv_user_face);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            // Both fields are rebound on every call, because a recycled cell still shows the user
            // it was last bound to.
            ImageUtil.displayImageSimple(viewers.get(position).getHeadimgurl(), holder.faceView);
            holder.nameView.setText(viewers.get(position).getNickname());

            return convertView;
        }
    }
}
