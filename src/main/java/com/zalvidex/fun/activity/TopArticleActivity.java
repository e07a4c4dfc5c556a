/*
 * Shows a paged list of articles fetched from the server and lets the user submit an article link.
 * Requests go out through HttpPresenter, which reports back to this activity's onSuccess and
 * onFailure. Both callbacks share the page counter and the articles list, which the adapter reads
 * directly. Pull-down goes back to page 1 and pull-up advances the page; onSuccess replaces the
 * list for page 1 and appends for later pages. Submitting a link shows the progress layout, posts
 * the link and starts a background FetchRunnable, and a status-1 reply in onFailure hides the
 * layout and reloads page 1. onCreate runs initHelpers, initViews and initData in that order,
 * because the first request needs the presenter and the views it updates.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.TopArticleAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ResultCallback;
import com.zalvidex.fun.model.TaskModel;
import com.zalvidex.fun.presenter.HttpPresenter;
import com.zalvidex.fun.util.LoginPrefs;
import com.zalvidex.fun.util.ToastUtil;
import com.zalvidex.fun.util.TouchEffectUtils;
import com.zalvidex.fun.widget.MyListView;
import com.zalvidex.fun.widget.ShareMenuDialog;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

public class TopArticleActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        AdapterView.OnItemClickListener,ResultCallback<T>,PullToRefreshBase.OnRefreshListener<ScrollView>{
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightButton;

    private PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;
    private View listContainer;
    private MyListView articleList;
    private LinearLayout topLayout;
    private LinearLayout noArticleLayout;
    private RelativeLayout weixinLayout;
    private LinearLayout loadingLayout;

    private TextView knowButton;
    private TextView foundButton;
    private TextView yesButton;
    private TextView noButton;

    private EditText urlEdit;
    LinearLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Set once a link submission comes back with status 1 through onFailure.
     */
    boolean articleAdded = false;
    boolean hasMore = true;

    private HttpPresenter<T> presenter;

    /**
     * Page currently requested or last loaded. It starts at 1, is reset by pull-down and by an
     * accepted submission, is incremented by pull-up, and is stepped back if that pull-up load
     * fails.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as list_row.
     */
    private int pageSize = 8;
    /**
     * This same list instance is handed to the adapter in initHelpers, so onSuccess changes it in
     * place and then calls notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<TaskModel> articles;
    private TopArticleAdapter adapter;

    private ShareMenuDialog shareMenu;

    Handler handler = new ArticleHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_top_article);

        initHelpers();
        initViews();
        initData();
    }

    /**
     * Creates the list before the adapter because the adapter holds on to it. The presenter gets
     * this activity as both its context and its result callback.
     */
    private void  initHelpers() {
        articles = new ArrayList<>();
        presenter = new HttpPresenter<T>(this,this);
        adapter = new TopArticleAdapter(this,articles);
        shareMenu = new ShareMenuDialog(this);
    }

    /**
     * Binds the views, attaches the scrollable list and wires up the listeners. The top and
     * empty-article panels start hidden, and both pull directions are enabled and routed to
     * onPullDownToRefresh and onPullUpToRefresh.
     */
    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_center_title);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        knowButton = (TextView) findViewById(R.id.tv_i_know);
        urlEdit = (EditText) findViewById(R.id.et_urls);
        foundButton = (TextView) findViewById(R.id.tv_found_article);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        noArticleLayout = (LinearLayout) findViewById(R.id.ll_no_article);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        yesButton = (TextView) findViewById(R.id.tv_yes);
        noButton = (TextView) findViewById(R.id.tv_no);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.prsv_view);
        scrollView = refreshScrollView.getRefreshableView();
        // Reuse the list if the scroll view already holds it, otherwise inflate it
        if (scrollView.getChildCount() > 0){
            articleList = (MyListView) findViewById(R.id.xlv_list);
        } else {
            listContainer = LayoutInflater.from(this).inflate(R.layout.item_list_view_common,null);
            scrollView.addView(listContainer);
            articleList = (MyListView) listContainer.findViewById(R.id.xlv_list);
        }

        titleText.setText(R.string.more_top);
        rightButton.setImageResource(R.drawable.icon_top_setting);
        rightButton.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        noArticleLayout.setVisibility(View.GONE);

        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        foundButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        articleList.setOnItemClickListener(this);

        refreshScrollView.setPullLoadEnabled(true);
        refreshScrollView.setPullRefreshEnabled(true);
        refreshScrollView.setOnRefreshListener(this);

        TouchEffectUtils.applyTouchEffect(rightButton);
        TouchEffectUtils.applyTouchEffect(foundButton);
        TouchEffectUtils.applyTouchEffect(yesButton);
        TouchEffectUtils.applyTouchEffect(noButton);
    }

    /**
     * The request for page 1 goes out before the adapter is attached; its result arrives later
     * through onSuccess, which only updates the shared list.
     */
    @Override
    public void initData() {
        loadArticles(1);
        articleList.setAdapter(adapter);
        urlEdit.addTextChangedListener(new UrlTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                shareMenu.show();
                break;
            case R.id.tv_i_know:
                topLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_found_article:
                // If the field is empty after trimming, the weixin panel opens instead of
                // submitting.
                String url = urlEdit.getText().toString().trim();
                if (url.length() > 0){
                    progressLayout.setVisibility(View.VISIBLE);
                    // The field is cleared only after its text has been read into url, and
                    // clearing it resets the button label through UrlTextWatcher.
                    urlEdit.setText("");
                    addArticle(url);
                    Thread thread = new Thread(new FetchRunnable(TopArticleActivity.this));
                    thread.start();
                } else {
                    weixinLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_yes:
                weixinLayout.setVisibility(View.GONE);
                // Hides the panel, shows a loading message and runs StartRunnable on a new thread
                // so that work stays off the UI thread.
                showLoading("正在启动");
                Thread thread = new Thread(new StartRunnable(this));
                thread.start();
                break;
            case R.id.tv_no:
                weixinLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Parses the response text as JSON and stops both refresh indicators, whichever pull started
     * the request. Only status 1 changes the list. Page 1 with no items shows the empty layout,
     * page 1 with items replaces the list, and any later page appends. So page 3 returning 0 items
     * leaves the list as it was.
     */
    @Override
    public void onSuccess(T respone) {
        JSONObject json = JSONObject.parseObject(respone.toString());
        noArticleLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshScrollView.onPullDownRefreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        if (json.getInteger("status") == 1) {
            List<TaskModel> items = JSONObject.parseArray(json.getString("data"),TaskModel.class);
            if (items.size() <= 0 && page == 1){
                noArticleLayout.setVisibility(View.VISIBLE);
                articleList.setVisibility(View.GONE);
            } else if (page == 1) {
                articleList.setVisibility(View.VISIBLE);
                ToastUtil.showToast(this,R.string.pushmsg_refresh_success_msg);
                articles.clear();
                articles.addAll(items);
            } else {
                articles.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the server's msg text and stops both refresh indicators. A status of 1 here marks a
     * submitted link as accepted: the progress layout is hidden and the list reloads from page 1.
     */
    @Override
    public void onFailure(T respone) {
        JSONObject json = JSONObject.parseObject(respone.toString());
        ToastUtil.showToast(this,json.getString("msg"));
        refreshScrollView.onPullDownRefreshComplete();
        refreshScrollView.onPullUpRefreshComplete();
        if (json.getInteger("status") == 1){
            articleAdded = true;
            progressLayout.setVisibility(View.GONE);
            page = 1;
            loadArticles(page);
        } else {
            // A failed list request made after a pull-up gives back the page it advanced.
            if (progressLayout.getVisibility() != View.VISIBLE && page > 1) {
                page--;
            }
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter's item for a row is cast to Integer and used as an index into articles, so
     * getItem has to return an index, not a model. The chosen article's id and url are passed to
     * PreviewArticleActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int temp;
        switch (parent.getId()){
            case R.id.xlv_list:
                temp = (Integer) parent.getAdapter().getItem(position);
                Intent intent = new Intent(this,PreviewArticleActivity.class);
                intent.putExtra("id",articles.get(temp).getId());
                intent.putExtra("url",articles.get(temp).getUrl());
                // Records the opened article in LoginPrefs, with last type "0" and its id, before
                // the preview starts.
                LoginPrefs.setLastType("0");
                LoginPrefs.setLastArticleId(articles.get(temp).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
        }
    }
    /**
     * The page parameter shadows the field, and callers pass the field. Sends the logged-in user's
     * uid, p as the page number and list_row as pageSize, and asks for a String response that
     * onSuccess then parses as JSON.
     */
    private void loadArticles(int page) {
        HashMap<String,String> params = new HashMap<>();
        params.put("uid", BaseApplication.user.getUid());
        params.put("p",String.valueOf(page));
        params.put("list_row",String.valueOf(pageSize));
        presenter.request("http://api.example/index.php?s=/Api/article/getArticles/fromAppName/android/version/1.1",params,(Class<T>) String.class);
    }

    /**
     * Posts the link with the user's uid through submit. The reply comes back through the same
     * onSuccess and onFailure callbacks as list loads.
     */
    private void addArticle(String url) {
        HashMap<String,String> params = new HashMap<>();
        params.put("uid",BaseApplication.user.getUid());
        params.put("url",url);
        presenter.submit("http://api.example/index.php?s=/Api/article/addArticle/fromAppName/android/version/1.1",params,(Class<T>) String.class);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        page = 1;
        loadArticles(page);
    }

    /**
     * Advances the page before requesting, for example from 1 to 2. onFailure steps it back if
     * that load fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        page++;
        loadArticles(page);
    }

    /**
     * Sets the submit button to a fixed label while the field holds any characters, and back to
     * the string resource when the field is empty.
     */
    private class UrlTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                foundButton.setText("投稿");
            } else {
                foundButton.setText(R.string.text_found_article);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
