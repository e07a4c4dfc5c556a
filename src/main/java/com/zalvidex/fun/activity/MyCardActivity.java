/*
 * Shows the user's name cards in a pull-to-refresh list and loads them page by page with a signed
 * request. Taps open a preview screen chosen by the card's template, long presses open a delete
 * dialog, and share buttons hand off to the Umeng share SDK. onCreate builds the shared objects,
 * then onPause2 binds views and listeners, then onResume2 attaches the adapter and requests page
 * 1. Responses come back through the AvatarView callbacks, which parse the JSON Code field and
 * update the cards list the adapter reads. selectedIndex and selectedCard carry the row picked by
 * a click or long press into later callbacks and events.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.CardAdapter;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.MultiDataRequest;
import com.zalvidex.fun.callback.AvatarView;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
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
 * T only passes through to the request helper and the callbacks; every request casts String.class
 * to Class<T>, and each callback reads its result as JSON text through toString().
 */
public class MyCardActivity<T> extends BaseActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AvatarView<T>, PullToRefreshBase.OnRefreshListener<ListView> {
    MultiDataRequest<T> requestHelper;
    private ImageView backButton;
    private TextView titleView;
    // 添加名片
    private TextView rightButton;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private CardAdapter cardAdapter;
    private LinearLayout loadingView;
    private RelativeLayout emptyView;
    /**
     * The list handed to cardAdapter; loads, edits, deletes and default changes all change this
     * same list and then call notifyDataSetChanged.
     */
    private List<UserInfoModel> cards;
    private final int hintViewId = R.id.tv_hint;
    private AlertDialog deleteDialog;
    private ShareResultListener shareListener;
    SharePopup sharePopup;
    private int pageSize = 10;
    /**
     * The page requested next. It starts at 1, pull-down resets it to 1, scroll loading raises it,
     * and showAvatar reads it to decide between replacing and appending.
     */
    private int pageNumber = 1;
    /**
     * Position in cards of the card being acted on, or -1 while a new card is being created.
     */
    int selectedIndex = -1;
    UserInfoModel selectedCard;
    UMImage shareMedia;
    UserInfoModel shareCard;

    /**
     * Passed to cardAdapter when it is built, so the adapter and this activity share one handler.
     */
    private Handler handler = new MyCardHandler(MyCardActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_common);
        initObjects();
        // Order matters: initObjects must run first because onResume2 attaches cardAdapter, and
        // onPause2 must run before onResume2 because it assigns listView, which onResume2 uses.
        onPause2();
        onResume2();
    }

    private void initObjects() {
        sharePopup = new SharePopup(this, this);
        shareListener = new ShareResultListener(this);
        cards = new ArrayList<>();
        cardAdapter = new CardAdapter(this, cards, handler);
        requestHelper = new MultiDataRequest<>(this, this);
    }

    @Override
    public void onPause2() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        rightButton = (TextView) findViewById(R.id.tv_right);
        loadingView = (LinearLayout) findViewById(R.id.lay_loading);
        emptyView = (RelativeLayout) findViewById(R.id.rl_no_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.prsv_view);
        listView = refreshListView.getRefreshableView();
        // Only pull-down refresh is on. Later pages come from scroll loading, which showAvatar
        // turns off when a later page comes back empty and onPullDownToRefresh turns back on.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView.setVerticalScrollBarEnabled(false);
        // 列表的 id 用于区分点击事件来源
        listView.setId(hintViewId);
        // 0 dp converts to 0 px, so rows are drawn with no divider gap.
        listView.setDividerHeight(AppUtils.dpToPx(0.0F, getResources()));
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText(getText(R.string.user_card));
        rightButton.setTextColor(getResources().getColor(R.color.title_below_color));
        rightButton.setText("新建");

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume2() {
        listView.setAdapter(cardAdapter);
        loadCards(pageNumber);
    }

    private void loadCards(int pageNumber) {
        // Reloads the cached current user before its token is read, so the request carries the
        // token saved most recently.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getPackageInfo2(this).versionName);
        params.put("appId", "Android");
        // The argument goes into p. Callers pass the field, so after two scroll loads this sends
        // p=3 with pageSize=10.
        params.put("p", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // The signature covers every parameter put so far. sign itself is not part of its own
        // input, and any parameter added after this line would be left out of it.
        String sign = SignUtils.sign(params);
        params.put("sign", sign);
        requestHelper.fetch("http://api.cardapp.example/App/V2/NameCard/lists", params, (Class<T>) String.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // 新建名片
                selectedIndex = -1;
                Intent intent = new Intent(MyCardActivity.this, SetNewCardStyleActivity.class);
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.iv_delete:
                // Reached from the Delete text view built in onItemLongClick, which also set
                // deleteDialog and selectedCard.
                deleteDialog.dismiss();
                // 默认名片不能删除
                if (selectedCard.getIs_default() == 1) {
                    ToastUtils.showShortText(MyCardActivity.this, "哦嚯，默认名片不能删除，可先设置其他名片为默认再删除哦");
                    return;
                }
                // The progress indicator stays up until a callback calls dismissProgress;
                // setAvatar and clearAvatar both do.
                showProgress(getString(R.string.loading));
                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("version", AppUtils.getPackageInfo2(this).versionName);
                params.put("appId", "Android");
                params.put("expire", String.valueOf(1000));
                // Only the id of the long-pressed card is sent along with the common signed
                // fields.
                params.put("id", selectedCard.getId());
                params.put("time", DateUtils.getNowCompactTimestamp());
                params.put("token", BaseApplication.currentUser.getToken());
                String sign = SignUtils.sign(params);
                params.put("sign", sign);
                requestHelper.fetchSecond("http://api.cardapp.example/App/V2/NameCard/delNameCard", params,
                        (Class<T>) String.class);
                break;
            // Each share case reads shareMedia and shareCard, so both must be set before a share
            // button is tapped. Only the SHARE_MEDIA constant and the share-URL getter differ
            // between the cases.
            case R.id.tv_share_weixin:
                // 微信好友
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                        .withMedia(shareMedia).withText(shareCard.getIntro())
                        .withTitle(shareCard.getTitle())
                        .withTargetUrl(shareCard.getShareUrls().getWxfriend()).share();
                // This case dismisses the popup after starting the share; the other share cases
                // dismiss it first.
                sharePopup.dismiss();
                break;
            case R.id.tv_share_wechat:
                // 朋友圈
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                        .withMedia(shareMedia).withText(shareCard.getIntro())
                        .withTitle(shareCard.getTitle())
                        .withTargetUrl(shareCard.getShareUrls().getWeixin()).share();
                break;
            case R.id.tv_share_qq:
                // QQ
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                        .withMedia(shareMedia).withText(shareCard.getIntro())
                        .withTitle(shareCard.getTitle())
                        .withTargetUrl(shareCard.getShareUrls().getQq()).share();
                break;
            case R.id.tv_share_zone:
                // QQ空间
                sharePopup.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                        .withMedia(shareMedia).withText(shareCard.getIntro())
                        .withTitle(shareCard.getTitle())
                        .withTargetUrl(shareCard.getShareUrls().getQqzone()).share();
                break;
            case R.id.tv_share_weibo:
                // 微博
                sharePopup.dismiss();
                // This platform gets no title or target URL; the share URL is appended to the
                // intro text instead.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                        .withMedia(shareMedia).withText(shareCard.getIntro() + shareCard.getShareUrls().getWeibo())
                        .share();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case hintViewId:
                // The cast requires the adapter's getItem to return an Integer. That value, not
                // position, is used as the index into cards.
                selectedIndex = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
                Intent intent;
                // Templates 3 and 2 have their own preview screens. Any other template_id falls
                // back to the style-one preview; for example, 5 opens
                // CardOfStyleOnePreviewActivity.
                if (cards.get(selectedIndex).getTemplate_id() == 3) {
                    intent = new Intent(MyCardActivity.this, CardOfStyleThreePreviewActivity.class);
                } else if (cards.get(selectedIndex).getTemplate_id() == 2) {
                    intent = new Intent(MyCardActivity.this, CardOfStyleTwoPreviewActivity.class);
                } else {
                    intent = new Intent(MyCardActivity.this, CardOfStyleOnePreviewActivity.class);
                }
                // The whole card goes in as the Data extra, so UserInfoModel must be a type
                // putExtra accepts.
                intent.putExtra("Data", cards.get(selectedIndex));
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            default:
                return;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case hintViewId:
                selectedIndex = (Integer) ((Adapter) parent.getAdapter()).getItem(position);
                selectedCard = cards.get(selectedIndex);
                // A new dialog is built on every long press and replaces the one held before.
                deleteDialog = new AlertDialog.Builder(this).create();
                deleteDialog.show();
                deleteDialog.setCanceledOnTouchOutside(true);
                Window window = deleteDialog.getWindow();
                TextView textView = new TextView(this);
                // Clicks go to onClick, which matches the iv_delete id set below and runs the
                // delete request.
                textView.setOnClickListener(this);
                textView.setText("删除");
                textView.setId(R.id.iv_delete);
                textView.setGravity(Gravity.CENTER);
                int padding = AppUtils.dpToPx(8.0f, getResources());
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundResource(R.drawable.selector_onclick_itme_bg);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTextSize(18);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The size and content are set after show(), once the dialog window exists. The
                // window is 300 dp wide and as tall as the text.
                window.setLayout(AppUtils.dpToPx(300.0f, getResources()), RelativeLayout.LayoutParams.WRAP_CONTENT);
                window.setContentView(textView);
                // Returning true consumes the long press, so onItemClick does not also fire.
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(int eventCode, Object... params) {
        switch (eventCode) {
            // With selectedIndex -1 the card goes to the top. Otherwise the card at that index is
            // swapped in place: with selectedIndex 2, item 2 is removed and the model is inserted
            // at 2, so the size stays the same.
            case 23:
                UserInfoModel model = (UserInfoModel) params[0];
                if (selectedIndex == -1) {
                    cards.add(0, model);
                } else {
                    cards.remove(selectedIndex);
                    cards.add(selectedIndex, model);
                }
                // A card was just added or replaced, so the list can't be empty.
                emptyView.setVisibility(View.GONE);
                cardAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAvatar(T result) {
        JSONObject jsonParser = JSONObject.parseObject(result.toString());
        loadingView.setVisibility(View.GONE);
        // Both refresh indicators stop on every parsed response, whatever its Code.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // Code 9 shows the re-login dialog. Any other non-zero Code changes nothing beyond the
        // indicators cleared above.
        if (jsonParser.getInteger("Code") == 0) {
            List<UserInfoModel> cardModels = JSONObject.parseArray(jsonParser.getString("Data"), UserInfoModel.class);
            if (cardModels.size() > 0) {
                emptyView.setVisibility(View.GONE);
                // Page 1 replaces the list, so a pull-down drops stale cards. Later pages append:
                // page 2 goes after the cards already shown.
                if (pageNumber == 1) {
                    cards.clear();
                    cards.addAll(cardModels);
                    refreshListView.setLastUpdatedLabel(DateUtils.getNowShortTime());
                } else {
                    cards.addAll(cardModels);
                }
            } else {
                // An empty first page shows the empty view. An empty later page toasts and stops
                // scroll loading until the next pull-down turns it back on.
                if (pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShortRes(this, R.string.no_more_data);
                    refreshListView.setScrollLoadEnabled(false);
                }
            }
            cardAdapter.notifyDataSetChanged();
        } else if (jsonParser.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void setAvatar(T result) {
        JSONObject jsonParser = JSONObject.parseObject(result.toString());
        dismissProgress();
        if (jsonParser.getInteger("Code") == 0) {
            // Removes the row at selectedIndex, so selectedIndex must still point at the card
            // chosen before the request went out.
            cards.remove(selectedIndex);
            // The empty view comes back once the last card is gone.
            if (cards.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            cardAdapter.setEditMode(false);
            cardAdapter.notifyDataSetChanged();
        } else if (jsonParser.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void clearAvatar(T result) {
        JSONObject jsonParser = JSONObject.parseObject(result.toString());
        dismissProgress();
        if (jsonParser.getInteger("Code") == 0) {
            // selectedCard is broadcast through EventDispatcher before the local list is updated.
            EventDispatcher.getInstance().dispatchEvent(24, selectedCard);
            // Clears the flag on every card and then sets it on selectedIndex, so one card ends up
            // default. With 3 cards and selectedIndex 1, the flags become 0, 1, 0.
            for (UserInfoModel userCard : cards) {
                userCard.setIs_default(0);
            }
            cards.get(selectedIndex).setIs_default(1);
            cardAdapter.notifyDataSetChanged();
        } else if (jsonParser.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Going back to page 1 makes showAvatar replace the list. Scroll loading is turned back on
        // in case an empty later page had turned it off.
        pageNumber = 1;
        refreshListView.setScrollLoadEnabled(true);
        loadCards(pageNumber);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request and kept whatever the response. From 1, this load
        // asks for p=2 and the next scroll load asks for p=3.
        pageNumber += 1;
        loadCards(pageNumber);
    }
}
