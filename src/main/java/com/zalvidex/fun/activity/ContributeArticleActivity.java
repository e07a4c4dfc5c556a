/*
 * Lets a user submit an article link taken from the clipboard and tag it with up to three groups
 * before it is sent to a contribution service. On start and on resume the clipboard text is
 * checked for an http or https link. If one is found it is sent for lookup; otherwise an empty "no
 * article" screen is shown. A second screen, opened by tapping the classification area or the
 * default-group grid, lets the user pick groups from a fetched list. The picks live in
 * selectedTabs and are copied into selectedGroupIds only when the user confirms. The three
 * ContentView callbacks parse JSON replies by their numeric Code field, and a successful
 * submission opens a preview and closes this screen.
 */
package com.zalvidex.fun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.ExtraRequest;
import com.zalvidex.fun.callback.ContentView;
import com.zalvidex.fun.model.GroupTabModel;
import com.zalvidex.fun.model.SelectionArticleModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar, buttons and dialog views, and as the item
 * listener for all three grids, dispatching on the view or parent id.
 */
public class ContributeArticleActivity<T> extends BaseActivity<T> implements View.OnClickListener,
        AdapterView.OnItemClickListener, ContentView<T> {
    private ImageView backImage;
    private TextView titleText;
    private ImageView helpImage;
    private ImageView statusImage;
    private TextView desText;
    private TextView repeatDesText;
    private TextView commitButton;
    private TextView helpDesText;
    private TextView findButton;
    private TextView articleTitleText;
    private TextView selectNumText;
    private TextView rightText;
    private LinearLayout contributeLayout;
    private LinearLayout alterLayout;
    private LinearLayout loadingLayout;
    private LinearLayout alterClassifyLayout;
    private LinearLayout bottomLayout;
    private TextView toHelpText;
    AlertDialog progressDialog2, closeDialog;
    private AlertDialog findDialog;
    /**
     * Full group list from the server; it is cleared and refilled on each group reply, and grid
     * clicks read it by index.
     */
    private List<GroupTabModel> recommendTabs;
    /**
     * Working selection shown by two adapters at once. It can hold more than three entries if the
     * server sends them, but the grids display only the first three.
     */
    private List<GroupTabModel> selectedTabs;
    private GridView tabGrid, selectTabGrid, defaultTabGrid;
    /**
     * Three adapters over two lists: recommendAdapter reads recommendTabs, while selectAdapter and
     * defaultTabAdapter both read selectedTabs, so each change to selectedTabs needs both of them
     * notified.
     */
    private GroupTabAdapter recommendAdapter, selectAdapter, defaultTabAdapter;
    /**
     * True while the contribute screen is showing and false while the group-editing screen is
     * showing; it decides what the back button does.
     */
    private boolean isMainMode = true;
    boolean startupFlag = true;
    Handler mainHandler = new MessageHandler(this);
    private ExtraRequest<T> requestClient;
    ProgressBar progressBar;
    TextView progressText;
    boolean articleSaved = false;
    boolean needsClipboardCheck = false;
    /**
     * Group ids that are actually sent on submit. This is a snapshot of selectedTabs taken when
     * article data loads and when the user confirms edits, so unconfirmed grid changes never reach
     * submitArticle.
     */
    private List<String> selectedGroupIds = new ArrayList<String>();
    private long timestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_article);
        // Adapters and the request client must exist before initViews and initData run, since
        // initData may fire a request and binds the adapters to the grids.
        initAdapters();
        initViews();
        initData();
    }

    private void initAdapters() {
        requestClient = new ExtraRequest<T>(this, this);
        selectedTabs = new ArrayList<GroupTabModel>();
        recommendTabs = new ArrayList<GroupTabModel>();
        recommendAdapter = new GroupTabAdapter(this, recommendTabs, 1);
        selectAdapter = new GroupTabAdapter(this, selectedTabs, 3);
        defaultTabAdapter = new GroupTabAdapter(this, selectedTabs, 2);
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_center_title);
        rightText = (TextView) findViewById(R.id.tv_right);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        desText = (TextView) findViewById(R.id.tv_des);
        findButton = (TextView) findViewById(R.id.tv_find);
        articleTitleText = (TextView) findViewById(R.id.tv_title);
        selectNumText = (TextView) findViewById(R.id.tv_select_num);
        alterClassifyLayout = (LinearLayout) findViewById(R.id.layout_alter_classify);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        helpImage = (ImageView) findViewById(R.id.iv_help);
        repeatDesText = (TextView) findViewById(R.id.tv_repeat_des);
        helpDesText = (TextView) findViewById(R.id.tv_help_des);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        toHelpText = (TextView) findViewById(R.id.tv_to_help);
        contributeLayout = (LinearLayout) findViewById(R.id.layout_contribute);
        alterLayout = (LinearLayout) findViewById(R.id.ll_alter);
        tabGrid = (GridView) findViewById(R.id.gv_tab);
        selectTabGrid = (GridView) findViewById(R.id.gv_select_tab);
        defaultTabGrid = (GridView) findViewById(R.id.gv_default_tab);
        backImage.setOnClickListener(this);
        toHelpText.setOnClickListener(this);
        titleText.setText(getString(R.string.main_tab3));
        rightText.setText("保存");
        tabGrid.setOnItemClickListener(this);
        selectTabGrid.setOnItemClickListener(this);
        defaultTabGrid.setOnItemClickListener(this);
        findButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        alterClassifyLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        ViewUtils.applyPressEffect(findButton);
        ViewUtils.applyPressEffect(commitButton);
    }

    /**
     * Reads the first clipboard item and either starts an article lookup or shows the empty state,
     * then binds the three adapters. It runs again from onResume, which rebinds the same adapter
     * objects.
     */
    public void initData() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();

        if (cm.hasPrimaryClip()) {
            // String.valueOf turns a clip item with no text into the literal "null", which then
            // fails the link check below instead of throwing.
            String cpText = String.valueOf(cd.getItemAt(0).getText());

            if ((cpText.indexOf("http://") == -1) && (cpText.indexOf("https://") == -1)) {
                showNoArticleState();

            } else {
                // The lookup reply fills in the title, url and preselected groups; the help text
                // is hidden because a link was found.
                requestArticleInfo(cpText);
                helpDesText.setVisibility(View.GONE);
                toHelpText.setText("如何复制 >>");
            }

        } else {
            showNoArticleState();
        }

        tabGrid.setAdapter(recommendAdapter);
        selectTabGrid.setAdapter(selectAdapter);
        defaultTabGrid.setAdapter(defaultTabAdapter);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Dialog buttons share this listener with the activity views, so the cancel and app-launch
        // cases rely on the find case having created findDialog first.
        switch (view.getId()) {

            case R.id.iv_back:
                // On the contribute screen, back leaves the activity. On the group screen it acts
                // like the save action below and returns to the contribute screen.
                if (isMainMode) {
                    finish();
                } else {

                    // Leaving the group screen is refused while the selection is empty, so the
                    // confirmed ids are never replaced by an empty list this way.
                    if (selectedTabs.size() > 0) {

                        selectedGroupIds.clear();
                        for (GroupTabModel goupTab : selectedTabs) {
                            selectedGroupIds.add(goupTab.getGroupId());
                        }

                        isMainMode = true;
                        titleText.setText(R.string.main_tab3);
                        backImage.setImageResource(R.drawable.icon_back_gray);
                        rightText.setVisibility(View.GONE);
                        contributeLayout.setVisibility(View.VISIBLE);
                        alterLayout.setVisibility(View.GONE);

                    } else {
                        ToastUtils.showShortText(this, "至少选择一个");
                    }
                }

                break;

            // Same confirm path as back on the group screen: copy the chosen ids, then swap the
            // visible layouts back.
            case R.id.tv_right:
                if (selectedTabs.size() > 0) {

                    selectedGroupIds.clear();
                    for (GroupTabModel goupTab : selectedTabs) {
                        selectedGroupIds.add(goupTab.getGroupId());
                    }

                    isMainMode = true;
                    titleText.setText(R.string.main_tab3);
                    backImage.setImageResource(R.drawable.icon_back_gray);
                    rightText.setVisibility(View.GONE);
                    contributeLayout.setVisibility(View.VISIBLE);
                    alterLayout.setVisibility(View.GONE);

                } else {
                    ToastUtils.showShortText(this, "至少选择一个");
                }

                break;

            case R.id.tv_to_help:
                Intent intent = new Intent(this, CommWebViewActivity.class);
                intent.putExtra("url", "http://mp.contribute.example/help/helpcopywx.html");
                intent.putExtra("title", "如何复制");
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;

            case R.id.tv_commit:
                submitArticle();
                break;

            // Opening the group screen fetches the full group list each time, and the loading
            // layout stays up until showContent hides it.
            case R.id.layout_alter_classify:
                isMainMode = false;
                requestGroups();
                titleText.setText("修改分类");
                backImage.setImageResource(R.drawable.icon_alter_close);
                contributeLayout.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                alterLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_cancels:
                findDialog.dismiss();

                break;

            // Dismisses the chooser, then shows progress and starts a background task for the
            // chosen app.
            case R.id.iv_weixin:
                findDialog.dismiss();
                showProgress("正在启动");
                Thread weChatThread = new Thread(new WeChatInstalledCheckTask(this));
                weChatThread.start();
                break;

            case R.id.iv_toutiao:
                findDialog.dismiss();
                showProgress("正在启动");
                Thread toutiaoThread = new Thread(new NewsAppInstalledCheckTask(this));
                toutiaoThread.start();
                break;

            // Each tap builds a new dialog that overwrites findDialog, and its three inner views
            // are wired to this same onClick.
            case R.id.tv_find:
                findDialog = new AlertDialog.Builder(this).create();
                findDialog.show();
                findDialog.setCanceledOnTouchOutside(true);
                Window window = findDialog.getWindow();
                window.setContentView(R.layout.item_layout_launch_hint);

                TextView cancels = (TextView) window.findViewById(R.id.tv_cancels);
                ImageView toutiaoLaunch = (ImageView) window.findViewById(R.id.iv_toutiao);
                ImageView weixinLaunch = (ImageView) window.findViewById(R.id.iv_weixin);
                cancels.setOnClickListener(this);
                toutiaoLaunch.setOnClickListener(this);
                weixinLaunch.setOnClickListener(this);
                break;

            case R.id.tv_close:
                closeDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * When no check is pending and the clipboard is empty, the current screen is left as is.
     * Otherwise the views are reset to the article-found look with loading shown, and initData
     * decides the final state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (needsClipboardCheck) {

        } else {
            if (!cm.hasPrimaryClip()) {
                return;
            }
        }

        // Clearing the flag makes the forced refresh happen once each time the flag has been set.
        needsClipboardCheck = false;
        commitButton.setBackgroundResource(R.drawable.bg_i_know);
        statusImage.setImageResource(R.drawable.icon_contribute_success);
        desText.setTextColor(getResources().getColor(R.color.gray));
        articleTitleText.setTextColor(getResources().getColor(R.color.black));
        findButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        helpImage.setVisibility(View.GONE);
        commitButton.setClickable(true);
        // If initData finds no link, showNoArticleState undoes the styling applied just above.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Every grid adapter returns the position from getItem, so the Integer read in each case
        // is simply the clicked position.
        switch (parent.getId()) {
            case R.id.gv_tab:
                int tabIndex = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
                int selected = 0;
                boolean selectFlag = true;
                int j = 0;

                // Scans the whole selection without stopping. If the clicked group is already
                // chosen, j ends as its index in selectedTabs and the tap becomes a removal; for
                // example, with selection [A, B], tapping B gives j = 1.
                for (GroupTabModel selectedTab : selectedTabs) {

                    if (selectedTab.getGroupId().equals(recommendTabs.get(tabIndex).getGroupId())) {
                        j = selected;
                        selectFlag = false;
                    }

                    selected++;
                }

                if (selectFlag) {
                    // Adding stops at three groups; a fourth tap only shows a toast and leaves the
                    // list unchanged.
                    if (selectedTabs.size() < 3) {
                        selectedTabs.add(recommendTabs.get(tabIndex));

                    } else {
                        ToastUtils.showShortText(this, "最多选择3个");
                    }

                } else {
                    // j is an int, so this calls List.remove(int) and removes by index, not by
                    // object.
                    selectedTabs.remove(j);
                }

                // The recommend grid is refreshed too, because its getView highlights entries
                // found in selectedTabs.
                selectAdapter.notifyDataSetChanged();
                defaultTabAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
                break;

            case R.id.gv_select_tab:
                // Unboxing to int makes the next call remove by position. Because the selection
                // grid shows at most three items, the position matches the index in selectedTabs.
                int k = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
                selectedTabs.remove(k);
                selectAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
                defaultTabAdapter.notifyDataSetInvalidated();
                break;

            // Tapping the default grid opens the same group screen as the classify area, but keeps
            // the gray back icon instead of the close icon.
            case R.id.gv_default_tab:
                isMainMode = false;
                requestGroups();
                titleText.setText("修改分类");
                backImage.setImageResource(R.drawable.icon_back_gray);
                contributeLayout.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                alterLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Runs after every case, so the counter follows selectedTabs whichever grid was tapped.
        selectNumText.setText(String.valueOf(selectedTabs.size()));
    }

    /**
     * Shows the loading layout and asks for the group list; showContent parses a reply that holds
     * a group array.
     */
    private void requestGroups() {
        loadingLayout.setVisibility(View.VISIBLE);
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // The sign entry is put last and is computed from the map as filled so far, so every other
        // parameter must be added before it.
        params.put("sign", SignUtils.sign(params));

        requestClient.fetch("https://mp.contribute.example/App/V2/article/getGroup", params, (Class<T>) String.class);
    }

    /**
     * Sends the raw clipboard text as the url for lookup, signed the same way as the other
     * requests.
     */
    private void requestArticleInfo(String url) {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("url", url);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        params.put("sign", SignUtils.sign(params));

        requestClient.fetchSecond("https://mp.contribute.example/App/V2/Article/getArticleInfoByUrl", params,
                (Class<T>) String.class);
    }

    /**
     * Submits the article using the url currently shown in desText and the confirmed
     * selectedGroupIds, then opens a non-cancelable progress dialog that showFooter dismisses on
     * every outcome.
     */
    private void submitArticle() {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        // desText holds the url returned by the lookup, not the raw clipboard text.
        params.put("url", desText.getText().toString());
        // List.toString joins with ", ", so ids [12, 34] become "[12, 34]" and then "12, 34" once
        // the brackets are stripped; an empty list gives "".
        params.put("groupId", selectedGroupIds.toString().replace("[", "").replace("]", ""));
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        params.put("sign", SignUtils.sign(params));

        requestClient.fetchThird("https://mp.contribute.example/App/V2/article/addArticle", params,
                (Class<T>) String.class);
        progressDialog2 = new AlertDialog.Builder(this).create();
        progressDialog2.show();
        progressDialog2.setCanceledOnTouchOutside(false);
        Window window2 = progressDialog2.getWindow();
        window2.setContentView(R.layout.item_layout_progress);
        // The bar and its label are kept in fields rather than locals, so they stay reachable
        // after this method returns.
        progressBar = (ProgressBar) window2.findViewById(R.id.progress);
        progressText = (TextView) window2.findViewById(R.id.tv_progress);

        Thread submitThread = new Thread(new ArticleSubmitTask(this));
        submitThread.start();
    }

    /**
     * Puts the contribute screen into its disabled, empty state: commit becomes unclickable with a
     * gray background, and the find button and help icon appear.
     */
    private void showNoArticleState() {
        commitButton.setBackgroundResource(R.drawable.bg_corners_gray);
        statusImage.setImageResource(R.drawable.icon_not_contribute);
        desText.setText(getString(R.string.no_article_des));
        desText.setTextColor(getResources().getColor(R.color.title_below_color));
        articleTitleText.setText(getString(R.string.no_article_title));
        articleTitleText.setTextColor(getResources().getColor(R.color.gray));
        findButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        commitButton.setClickable(false);
        helpImage.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a reply whose Data is an array of groups. It replaces the contents of recommendTabs
     * in place, so recommendAdapter keeps the same list reference.
     */
    @Override
    public void showContent(T data) {

        JSONObject object = JSONObject.parseObject(data.toString());
        loadingLayout.setVisibility(View.GONE);

        // Code 0 is success and 9 asks the user to log in again; any other code only hides the
        // loading layout.
        if (object.getInteger("Code").intValue() == 0) {
            List<GroupTabModel> recommendTab = JSONObject.parseArray(object.getString("Data"), GroupTabModel.class);

            recommendTabs.clear();
            recommendTabs.addAll(recommendTab);
            recommendAdapter.notifyDataSetChanged();

        } else if (object.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(this);
        }

    }

    /**
     * Handles the article lookup reply: Code 0 fills in the article, 2000 falls back to the empty
     * state, 2001 shows the repeat state, and 9 asks for login.
     */
    @Override
    public void showHeader(T response) {
        JSONObject object = JSONObject.parseObject(response.toString());
        loadingLayout.setVisibility(View.GONE);

        if (object.getInteger("Code").intValue() == 0) {
            JSONObject object2 = object.getJSONObject("Data");
            desText.setText(object2.getString("url"));
            articleTitleText.setText(object2.getString("title"));
            // An exist value of 0 means the article can be submitted. Its groupId array seeds both
            // the working selection and the confirmed ids, so submitting right away sends these
            // groups.
            if (object2.getInteger("exist").intValue() == 0) {
                List<GroupTabModel> selectedTabsInit = JSONObject.parseArray(object2.getString("groupId"), GroupTabModel.class);
                selectedTabs.clear();
                selectedTabs.addAll(selectedTabsInit);
                selectedGroupIds.clear();
                for (GroupTabModel goupTab : selectedTabs) {
                    selectedGroupIds.add(goupTab.getGroupId());
                }
                selectNumText.setText(String.valueOf(selectedTabs.size()));
                defaultTabAdapter.notifyDataSetChanged();
            } else {
                // Any other exist value hides the bottom bar and shows the repeat note, while
                // keeping the title and url already set.
                bottomLayout.setVisibility(View.GONE);
                repeatDesText.setVisibility(View.VISIBLE);
            }

        } else if (object.getInteger("Code").intValue() == 2000) {
            showNoArticleState();

        } else if (object.getInteger("Code").intValue() == 2001) {
            // The repeat state mirrors showNoArticleState, but with a repeat icon and message and
            // a relabeled find button.
            commitButton.setBackgroundResource(R.drawable.bg_corners_gray);
            statusImage.setImageResource(R.drawable.icon_repeat);
            desText.setText(getString(R.string.repeat_article));
            desText.setTextColor(getResources().getColor(R.color.title_below_color));
            articleTitleText.setText(getString(R.string.no_article_title));
            articleTitleText.setTextColor(getResources().getColor(R.color.gray));
            bottomLayout.setVisibility(View.GONE);
            findButton.setVisibility(View.VISIBLE);
            helpImage.setVisibility(View.VISIBLE);
            findButton.setText("换一篇");
            commitButton.setClickable(false);

        } else if (object.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(this);
        }

    }

    /**
     * Handles the submit reply; every branch dismisses the progress dialog opened by
     * submitArticle.
     */
    @Override
    public void showFooter(T response) {

        JSONObject object = JSONObject.parseObject(response.toString());

        // On success the returned article is parsed into SelectionArticleModel and handed to the
        // preview screen through extras.
        if (object.getInteger("Code").intValue() == 0) {
            articleSaved = true;
            JSONObject object2 = object.getJSONObject("Data");
            progressDialog2.dismiss();
            SelectionArticleModel articleModel = JSONObject.parseObject(object2.toString(),
                    SelectionArticleModel.class);
            Intent articleIntent = new Intent(this, PreviewArticleActivity.class);
            articleIntent.putExtra("share_url", articleModel.getShareUrls());
            articleIntent.putExtra("title", articleModel.getTitle());
            articleIntent.putExtra("Data", articleModel.getIntro());
            articleIntent.putExtra("share_img", articleModel.getCover());
            articleIntent.putExtra("Data", articleModel.getIntro());
            articleIntent.putExtra("id", articleModel.getId());
            articleIntent.putExtra("url", articleModel.getUrl());
            articleIntent.putExtra("is_collect", articleModel.isFavorites());
            articleIntent.putExtra("come", true);
            // Stores the new article id in preferences before starting the preview.
            PreferencesUtil.setTaskId("0");
            PreferencesUtil.setNewsId(articleModel.getId());
            startActivity(articleIntent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            // finish removes this screen, so going back from the preview does not return to a
            // submitted form.
            finish();

        } else if (object.getInteger("Code").intValue() == 9) {
            progressDialog2.dismiss();
            ToastUtils.showReloginDialog(this);

        } else {
            // Any code other than 0 or 9 shows the server's Msg text.
            ToastUtils.showShortText(this, object.getString("Msg"));
            progressDialog2.dismiss();
        }

    }

    /**
     * Caches the name view in each recycled grid cell, so getView avoids a lookup when a cell is
     * reused.
     */
    class GroupTabHolder {
        TextView content;
    }

    // tabType 1 lists all groups, 2 shows the chosen groups highlighted, 3 the editable selection
    private class GroupTabAdapter extends BaseAdapter {
        private Context context;
        private List<GroupTabModel> groupTabs;
        private int tabType;

        /**
         * The list is kept by reference, not copied, so changes to recommendTabs or selectedTabs
         * appear after a notify call.
         */
        public GroupTabAdapter(Context context, List<GroupTabModel> groupTabs, int tabType) {
            this.context = context;
            this.groupTabs = groupTabs;
            this.tabType = tabType;
        }

        @Override
        public int getCount() {

            // Only the full list is uncapped. Types 2 and 3 show at most three items, so a
            // selection of five shows its first three.
            if (tabType == 1) {
                return groupTabs == null ? 0 : groupTabs.size();

            } else {
                return groupTabs.size() > 3 ? 3 : groupTabs.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, which onItemClick relies on to index recommendTabs and
            // selectedTabs.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            GroupTabHolder holder;
            GroupTabModel groupTab = groupTabs.get(position);

            // A recycled cell keeps its holder in the tag, so a new cell is inflated only when
            // none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_recommend, container, false);
                holder = new GroupTabHolder();
                holder.content = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (GroupTabHolder) convertView.getTag();
            }

            // In the full list, a cell is drawn selected (white on the selected background) when
            // its group id matches any entry in selectedTabs, and black and unselected otherwise.
            if (tabType == 1) {
                boolean flag = false;

                for (GroupTabModel tab : selectedTabs) {

                    if (tab.getGroupId().equals(groupTab.getGroupId())) {
                        flag = true;
                    }
                }

                if (flag) {
                    holder.content.setTextColor(getResources().getColor(R.color.white));
                    holder.content.setSelected(true);
                } else {
                    holder.content.setSelected(false);
                    holder.content.setTextColor(getResources().getColor(R.color.black));
                }

            } else if (tabType == 2) {
                // Type 2 cells are always drawn selected; type 3 cells keep the layout's default
                // styling.
                holder.content.setTextColor(getResources().getColor(R.color.white));
                holder.content.setSelected(true);
            }

            holder.content.setText(groupTab.getGroupName());
            return convertView;
        }
    }

}
