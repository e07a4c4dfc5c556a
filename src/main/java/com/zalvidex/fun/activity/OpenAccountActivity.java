/*
 * Lets the user pick an account count and a duration price for one goods item, then hands that
 * choice to ConfirmOrderActivity. onCreate must call initData, then onPause2, then onResume2: the
 * lists and adapters must exist before the popup binds them, and the views must be found before
 * onResume2 binds the grid and sends the signed goods-info request. showBanner parses the reply
 * and fills volumePrices and durationPrices. The adapters hold those same list objects, so
 * clearing or refilling a list and then calling notifyDataSetChanged redraws the popup list or the
 * grid. selectedIndex is shared by the click handlers and DurationPriceAdapter.getView, which uses
 * it to mark the chosen tile.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.BannerView;
import com.zalvidex.fun.model.GoodsInfoModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.model.VolumeDurationPriceModel;
import com.zalvidex.fun.model.VolumePriceModel;
import com.zalvidex.fun.presenter.PagedRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.MyGridView;
import com.zalvidex.fun.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开通帐号
 */
public class OpenAccountActivity<T> extends BaseActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener, BannerView<T> {

    private RelativeLayout titleBar;// 标题栏
    private ImageView backButton;// 返回按钮
    private ImageView rightButton;// 右边按钮
    private TextView titleView;// 标题
    private ImageView headImage;// 封面图片
    private TextView amountView;// 帐号数量
    private TextView payMoneyView;// 支付价格
    private TextView goButton; // 去按钮
    private ImageView amountArrow;// 右箭头
    private MyListView numListView;// 选择帐号数量列表
    private MyGridView tabGridView;// 选择时间价格列表
    private LinearLayout loadingLayout;// 加载中
    private ProgressBar loadingProgress;// 进度条
    private WebView strategyWebView;//详情Web
    /**
     * Created in initData; initPopup gives it its content, size and dismiss behaviour.
     */
    private PopupWindow numPopup;//帐号数量选择框
    private View popupContentView;//帐号数量内容视图

    /** http请求类 */
    private PagedRequester<T> httpRequester;
    /** 帐号价格列表 */
    private List<VolumePriceModel> volumePrices;
    /**
     * Duration-price entries for the currently chosen count; it is the same list instance the grid
     * adapter reads.
     */
    private List<VolumeDurationPriceModel> durationPrices;
    /**
     * Stays null until a reply with Code 0 arrives; onClick checks it before using it.
     */
    private GoodsInfoModel goodsInfo;
    private VolumeNumAdapter numAdapter;//帐号数量适配器
    private DurationPriceAdapter durationAdapter;//时间价格适配器
    /** 选择的时长 */
    private int selectedDuration;
    /** 选择的价格类型Index */
    private int selectedIndex = 0;
    /**webCache**/
    private static final String CACHE_PATH_SUFFIX = "/webcache";
    /**确认订单请求code**/
    private final int requestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        initData();// 初始化数据
        onPause2();// 查找控件并设置监听
        onResume2();// 设置Web参数并请求商品信息
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The window is created here so initPopup, called at the end of initData, can configure
        // it.
        numPopup = new PopupWindow(OpenAccountActivity.this);
        httpRequester = new PagedRequester<T>(this, this);
        volumePrices = new ArrayList<VolumePriceModel>();
        durationPrices = new ArrayList<VolumeDurationPriceModel>();
        // Each adapter keeps a reference to the list passed here rather than a copy, so later
        // addAll or clear calls on these fields show up after a notify.
        numAdapter = new VolumeNumAdapter(OpenAccountActivity.this, volumePrices);
        durationAdapter = new DurationPriceAdapter(OpenAccountActivity.this, durationPrices);
        // This must come after numAdapter is created, because initPopup binds numAdapter to the
        // popup list.
        initPopup();
    }

    /**
     * 查找控件并设置监听
     */
    @Override
    public void onPause2() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        titleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
        headImage = (ImageView) findViewById(R.id.iv_head);
        amountView = (TextView) findViewById(R.id.tv_amount);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        goButton = (TextView) findViewById(R.id.tv_go);
        amountArrow = (ImageView) findViewById(R.id.iv_amount);
        loadingProgress = (ProgressBar) findViewById(R.id.progress);
        strategyWebView = (WebView) findViewById(R.id.wv_strategy_details);
        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        tabGridView = (MyGridView) findViewById(R.id.gv_tab);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_know_right);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setTextColor(getResources().getColor(R.color.black));
        backButton.setImageResource(R.drawable.icon_back_gray);
        titleView.setText(getText(R.string.open_account));
        amountView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        amountArrow.setOnClickListener(this);
        goButton.setOnClickListener(this);
        tabGridView.setOnItemClickListener(this);
    }

    /**
     * 设置Web参数并请求商品信息
     */
    @Override
    public void onResume2() {
        // durationPrices is still empty here, so the grid shows no tiles until showBanner fills
        // it.
        tabGridView.setAdapter(durationAdapter);
        // 设置Web支持的参数
        strategyWebView.getSettings().setJavaScriptEnabled(true);
        strategyWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        strategyWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        strategyWebView.getSettings().setDomStorageEnabled(true);
        strategyWebView.getSettings().setDatabaseEnabled(true);
        // One directory under the app's internal files dir, used as both the database path and the
        // app cache path.
        String path = getFilesDir().getAbsolutePath() + CACHE_PATH_SUFFIX;
        strategyWebView.getSettings().setDatabasePath(path);
        strategyWebView.getSettings().setAppCachePath(path);
        strategyWebView.getSettings().setAppCacheEnabled(true);
        // Refreshes the application-wide current user before the request is built.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        // 请求参数
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("version", AppUtils.getPackageInfo2(this).versionName);
        args.put("appId", "Android");
        args.put("expire", String.valueOf(1000));
        args.put("time", DateUtils.getNowCompactTimestamp());
        args.put("goods_id", "1");
        args.put("token", ((UserModel)AppUtils.loadObject("user")).getToken());
        // SignUtils.sign receives the map as filled so far, so any new parameter has to be put
        // above this line to be in the map it sees.
        args.put("sign", SignUtils.sign(args));
        // 发起商品详情请求
        httpRequester.fetch("https://api.example/App/V2/Goods/getGoodsInfo", args, (Class<T>) String.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_amount:
                // The popup is anchored to tv_amount and shifted up by the amount view's measured
                // height, so it covers the amount text instead of opening below it. The iv_amount
                // case opens the same popup.
                numPopup.showAsDropDown(findViewById(R.id.tv_amount), 0, -amountView.getMeasuredHeight());
                break;
            case R.id.iv_amount:
                numPopup.showAsDropDown(findViewById(R.id.tv_amount), 0, -amountView.getMeasuredHeight());
                break;
            case R.id.tv_go:
                // Before a successful reply the button does nothing, since the goods name below
                // comes from goodsInfo.
                if (goodsInfo == null) {
                    break;
                }
                Intent intent = new Intent(OpenAccountActivity.this, ConfirmOrderActivity.class);
                // num and Data are the texts now shown on screen, for example "5" and "120.0". id
                // is the index of the selected duration tile and type is its duration value.
                intent.putExtra("num", amountView.getText().toString());
                intent.putExtra("Data", payMoneyView.getText().toString());
                intent.putExtra("id", selectedIndex);
                intent.putExtra("type", selectedDuration);
                intent.putExtra("name", goodsInfo.getName());
                // The result comes back in onActivityResult, which closes this screen when this
                // request code returns RESULT_OK.
                startActivityForResult(intent, requestCode);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_right:
                // Same guard as tv_go, because the detail page URL comes from goodsInfo.
                if (goodsInfo == null) {
                    break;
                }
                Intent intent1 = new Intent(OpenAccountActivity.this, CommWebViewActivity.class);
                intent1.putExtra("url", goodsInfo.getContent_url());
                intent1.putExtra("title", "开通帐号");
                startActivity(intent1);
                overridePendingTransition(R.anim.fade, R.anim.hold);
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_num:
                numPopup.dismiss();
                // Both adapters return the position from getItem, so selectNum is simply the row
                // index into volumePrices.
                int selectNum = (Integer) parent.getAdapter().getItem(position);
                amountView.setText(String.valueOf(volumePrices.get(selectNum).getNum()));
                // Resetting to 0 keeps the highlighted tile in step with the price and duration
                // read from entry 0 just below.
                selectedIndex = 0;
                durationAdapter.notifyDataSetChanged();
                // This expects every count entry to hold at least one duration entry, because it
                // reads get(0).
                payMoneyView.setText(String.valueOf(volumePrices.get(selectNum).getData().get(0).getTotal_price()));
                selectedDuration = volumePrices.get(selectNum).getData().get(0).getDuration();
                // The list is emptied and refilled in place rather than replaced, so
                // durationAdapter, which holds this instance, sees the new entries after the next
                // notify.
                durationPrices.clear();
                // This indexes goodsInfo.getVolumePrice() with the same index as volumePrices,
                // which is valid because volumePrices is filled from that list in showBanner.
                durationPrices.addAll(goodsInfo.getVolumePrice().get(selectNum).getData());
                durationAdapter.notifyDataSetChanged();
                break;
            case R.id.gv_tab:
                // getCount caps the grid at 4 tiles, so positions, and therefore selectedIndex,
                // run from 0 to 3 at most.
                selectedIndex = (Integer) parent.getAdapter().getItem(position);
                durationAdapter.notifyDataSetChanged();
                // Price and duration shown on screen, and later sent to ConfirmOrderActivity, come
                // from the tapped tile.
                payMoneyView.setText(String.valueOf(durationPrices.get(selectedIndex).getTotal_price()));
                selectedDuration = durationPrices.get(selectedIndex).getDuration();
                break;
            default:
                break;
        }

    }


    @Override
    public void showBanner(T response) {
        JSONObject jsonData = JSONObject.parseObject(response.toString());
        // The loading layout is hidden whatever Code the reply carries.
        loadingLayout.setVisibility(View.GONE);
        // Code 0 fills the screen and Code 9 shows the relogin dialog; any other code leaves the
        // screen without goods data, and tv_go and iv_right then do nothing.
        if (jsonData.getInteger("Code").intValue() == 0) {
            goodsInfo = JSONObject.parseObject(jsonData.getString("Data"), GoodsInfoModel.class);
            // volumePrices is appended to without clearing, while durationPrices is cleared before
            // it is refilled.
            volumePrices.addAll(goodsInfo.getVolumePrice());
            numAdapter.notifyDataSetChanged();
            ImageUtil.displayItmoImage(goodsInfo.getCover(), headImage);
            strategyWebView.loadUrl(goodsInfo.getContent_url());
            durationPrices.clear();
            // The grid starts with the durations of the first count entry, so the reply must hold
            // at least one volume price with at least one duration.
            durationPrices.addAll(goodsInfo.getVolumePrice().get(0).getData());
            durationAdapter.notifyDataSetChanged();
            // The initial amount, price and duration all come from entry 0 of entry 0, which
            // matches the default selectedIndex of 0.
            amountView.setText(String.valueOf(volumePrices.get(0).getNum()));
            payMoneyView.setText(String.valueOf(volumePrices.get(0).getData().get(0).getTotal_price()));
            selectedDuration = volumePrices.get(0).getData().get(0).getDuration();
        } else if(jsonData.getInteger("Code").intValue() == 9){
            ToastUtils.showReloginDialog(this);
        }
    }

    private void initPopup() {
        // LAYOUT_INFLATER_SERVICE is a static Context constant, so reaching it through
        // getApplicationContext() gives the same value as Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        popupContentView = mLayoutInflater.inflate(R.layout.layout_acount, null);
        numListView = (MyListView) popupContentView.findViewById(R.id.list_num);
        // The popup rows report clicks to this activity's onItemClick, which tells them apart from
        // grid taps by the list_num id.
        numListView.setAdapter(numAdapter);
        numListView.setOnItemClickListener(this);
        numPopup.setContentView(popupContentView);
        numPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        numPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the transparent background below, let a
        // tap outside the window dismiss it.
        numPopup.setFocusable(true);
        numPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
        numPopup.setBackgroundDrawable(dw);

    }

    @Override
    public void onEvent(int what, Object... obj) {
        // Event 18 closes this screen; any other event is ignored.
        if (what == 18) {
            this.finish();
        }
    }

    /**
     * An inner, non-static class, so getView can read the activity's selectedIndex directly to
     * mark the selected tile.
     */
    public class DurationPriceAdapter extends BaseAdapter{

        private Context context;
        private List<VolumeDurationPriceModel> durations;

        public DurationPriceAdapter(Context context, List<VolumeDurationPriceModel> nums) {
            this.context = context;
            this.durations = nums;
        }

        @Override
        public int getCount() {
            // At most 4 tiles are shown: 6 entries give 4 tiles, and 3 entries give 3.
            return durations.size()<=4? durations.size(): 4;
        }

        @Override
        public Object getItem(int position) {
            // It returns the position rather than the model; onItemClick casts it to Integer and
            // uses it as selectedIndex.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the tag: a fresh view gets a new ViewHolder, and a recycled
            // one reads its holder back.
            ViewHolder holder = null;
            VolumeDurationPriceModel duration = durations.get(position);
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_price_time_tab, parent, false);
                holder = new ViewHolder();
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.priceText.setText(duration.getTotal_price()+"");
            // Both the selected state and the icon are set in every branch, so a recycled view
            // never keeps another tile's highlight.
            if(selectedIndex==position) {
                holder.itemLayout.setSelected(true);
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.itemLayout.setSelected(false);
                holder.selectIcon.setVisibility(View.GONE);
            }
            // The duration value picks the label: 1 gives 月, 3 gives 季, 6 gives 半 and 年 on two
            // lines, and any other value, such as 12 or 2, gives 年.
            if(duration.getDuration()==1) {
                holder.typeText.setText("月");
            }else if(duration.getDuration()==3) {
                holder.typeText.setText("季");
            }else if (duration.getDuration()==6) {
                holder.typeText.setText("半\n年");
            }else {
                holder.typeText.setText("年");
            }

            return convertView;
        }

        class ViewHolder{
            RelativeLayout itemLayout;
            TextView priceText;
            TextView typeText;
            ImageView selectIcon;
        }
    }

    /**
     * Feeds the popup list of account counts, one row per entry in volumePrices.
     */
    public class VolumeNumAdapter extends BaseAdapter{

        private Context context;
        private List<VolumePriceModel> nums;

        public VolumeNumAdapter(Context context, List<VolumePriceModel> nums) {
            this.context = context;
            this.nums = nums;
        }

        @Override
        public int getCount() {
            // Unlike the duration grid, there is no cap, so every count entry gets a row.
            return nums.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_price, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the count number; its prices are read from volumePrices when the
            // row is tapped.
            holder.nameText.setText(String.valueOf(nums.get(position).getNum()));
            return convertView;
        }

        class ViewHolder{
            TextView nameText;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode parameter hides the field of the same name, so this.requestCode is
        // needed to compare against 2. Only an OK result from that request closes the screen.
        if(this.requestCode==requestCode && Activity.RESULT_OK==resultCode) {
            finish();
        }
    }
}
