/*
 * Confirms a purchase: it shows the quantity, price and product name passed in the intent, lets
 * the user check a discount code, gathers invoice details from SettingBillActivity, and submits
 * the order over Volley once WeChat is found installed. A code check goes out through
 * orderPresenter, and showBanner parses the JSON reply, then rewrites the total, discount and paid
 * amounts from the matching volume-price row. Invoice choices return through onActivityResult with
 * request code 2. They are kept in fields so that the next visit to that screen is prefilled.
 * onEvent code 18 starts an order status query and code 19 dismisses the progress dialog.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.AppManager;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.BannerView;
import com.zalvidex.fun.model.AddressModel;
import com.zalvidex.fun.model.GoodsInfoModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.model.VolumePriceModel;
import com.zalvidex.fun.presenter.PagedRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单
 * 
 */
public class ConfirmOrderActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, BannerView<T> {

	/**
	 * Built with this activity as both context and BannerView; the getGoodsInfo reply it fetches
	 * is parsed in showBanner.
	 */
	private PagedRequester<T> orderPresenter;
	private RelativeLayout titleBar;
	private LinearLayout billMessageLayout;
	private ImageView backView, codeStatusView;
	private TextView titleView, rightView, amountView, totalMoneyView,
			offersMoneyView, moneyView, accountView, orderNameView,
			addressView, verdictCodeView;
	EditText codeEdit; // 优惠码输入框
	/**
	 * Selected quantity as text; showBanner compares it with String.valueOf(model.getNum()), so
	 * the two must match character for character.
	 */
	String num;
	/**
	 * Price string from the intent, shown at first as both the total and the paid amount.
	 */
	private String data, goodsName;
	/**
	 * Index into each VolumePriceModel's data list that picks the price row for the chosen
	 * duration.
	 */
	private int durationIndex;
	/**
	 * Appended to on every successful code check and not cleared here, so after repeated checks
	 * the loops in showBanner may meet several matching entries, and the last match's values stay
	 * on screen.
	 */
	private List<VolumePriceModel> volumePrices;
	private GoodsInfoModel goodsInfo;
	final private int requestType = 2;
	String agentCode = "";
	/**
	 * -1 means no invoice details have come back yet; onClick forwards the saved invoice fields
	 * only once provinceSelect is no longer -1.
	 */
	private int provinceSelect = -1, citySelect = -1, districtSelect = -1;
	int type;
	/**
	 * Sent and read under the extra key "contetent" in both directions, so both keys must stay
	 * identical.
	 */
	int content = 1;
	String detailAddress = "", billTitle = "", billName = "", billPhone = "";
	String discern = ""; // 识别码
	int billType = 1;
	private int titleType = 1; // 抬头类型：1单位，其他个人
	IWXAPI wxApi;
	AddressModel provinceModel,cityModel,districtModel;
	String sign;
	AlertDialog dialog;
	boolean loaded = true;
	/**
	 * ConfirmOrderPayHandler is given this activity at construction.
	 */
	Handler handler = new ConfirmOrderPayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		// initData must run first, because onResume2 displays num, data and goodsName, and it
		// relies on the views that onPause2 looks up.
		initData();
		onPause2();
		onResume2();
	}

	private void initData() {
		volumePrices = new ArrayList<VolumePriceModel>();
		orderPresenter = new PagedRequester<T>(this, this);
		num = getIntent().getStringExtra("num");
		data = getIntent().getStringExtra("Data");
		goodsName = getIntent().getStringExtra("name");
		// Defaults to 0, the first price row, when the extra is absent.
		durationIndex = getIntent().getIntExtra("id", 0); // 存放所选中的时间位置
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	public void onPause2() {
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		rightView = (TextView) findViewById(R.id.tv_right);
		titleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
		billMessageLayout = (LinearLayout) findViewById(R.id.ll_bill_message);
		amountView = (TextView) findViewById(R.id.tv_amount); // 已买数量
		moneyView = (TextView) findViewById(R.id.tv_money); // 实付金额
		totalMoneyView = (TextView) findViewById(R.id.tv_total_money); // 总计
		offersMoneyView = (TextView) findViewById(R.id.tv_offers_money);// 优惠金额
		accountView = (TextView) findViewById(R.id.tv_account); // 姓名
		orderNameView = (TextView) findViewById(R.id.tv_order_name); // 订单名称
		addressView = (TextView) findViewById(R.id.tv_address); // 地址文本框
		codeEdit = (EditText) findViewById(R.id.et_code); // 优惠券输入框
		verdictCodeView = (TextView) findViewById(R.id.tv_verdict_code); // 核定优惠码
		codeStatusView = (ImageView) findViewById(R.id.iv_code_status); // 优惠码状态图标

		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleView.setTextColor(getResources().getColor(R.color.black));
		rightView.setTextColor(getResources().getColor(R.color.title_below_color));
		backView.setImageResource(R.drawable.icon_back_gray);
		rightView.setVisibility(View.VISIBLE);
		rightView.setText(R.string.confirm);
		titleView.setText("确认订单");
		backView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		billMessageLayout.setOnClickListener(this);
		verdictCodeView.setOnClickListener(this);
	}

	@Override
	public void onResume2() {
		amountView.setText(num);
		moneyView.setText(data);
		totalMoneyView.setText(data);
		offersMoneyView.setText("0");
		orderNameView.setText(goodsName);
		// Casts the object saved under "user" to UserModel; the account name comes from that saved
		// login.
		accountView.setText(((UserModel) AppUtils.loadObject("user")).getTruename()); // 取出用户信息
		
		//设置文本改变监听事件
		codeEdit.addTextChangedListener(new ConfirmOrderTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_close:
			// -1 is the value of Activity.RESULT_OK.
			setResult(-1);
			finish();
			break;
		case R.id.tv_verdict_code: //核定优惠券
			agentCode = codeEdit.getText().toString();
			// The network check runs only for a non-empty code; an empty field just shows a toast.
			if (agentCode.length() > 0) {
				//当输入框的长度大于0的时候再访问网络，验证优惠券是否有效
				showProgress("正在查询优惠码");
				queryGoodsInfo(agentCode);
			} else {
				ToastUtils.showShortText(ConfirmOrderActivity.this, "优惠码不能为空");
			}
			break;
			
			
		case R.id.tv_right:
			submitOrder();
			break;

		case R.id.tv_exit:
			// Logout clears the in-memory and saved user, finishes every activity tracked by
			// AppManager, then opens the login screen.
			BaseApplication.currentUser = null;
			AppUtils.saveObject((Serializable) null, "user"); // 保存当前登录用户为空用户
			AppManager.getInstance().finishAllActivities();
			
			startActivity(new Intent(this, EnterpriseLoginActivity.class));
			finish();
			break;
			
		case R.id.ll_bill_message:
			Intent intent = new Intent(this, SettingBillActivity.class);
			// On the first visit no extras are sent; after a result has come back, the earlier
			// choices are passed so the invoice screen opens prefilled.
			if(provinceSelect != -1) {
				intent.putExtra("provinceSelect", provinceSelect);
				intent.putExtra("citySelect", citySelect);
				intent.putExtra("districtSelect", districtSelect);
				intent.putExtra("provinceModelSelect", provinceModel);
				intent.putExtra("cityModelSelect", cityModel);
				intent.putExtra("districtModelSelect", districtModel);
				intent.putExtra("detailAddress", detailAddress);
				intent.putExtra("title", billTitle);
				intent.putExtra("contetent", content);
				intent.putExtra("name", billName);
				intent.putExtra("phone", billPhone);
				intent.putExtra("billType", billType);
				intent.putExtra("titleType", titleType);
				intent.putExtra("discern", discern);
			}
			// Request code 2 is the one onActivityResult checks.
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		default:
			break;
		}
	}

	// 优惠码核定
	void queryGoodsInfo(String agentCode) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		// Builds the request parameters for the discount-code check; goods_id is fixed at "1".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("version", AppUtils.getPackageInfo2(ConfirmOrderActivity.this).versionName);
		map.put("appId", "Android");
		map.put("expire", String.valueOf(1000));
		map.put("time", DateUtils.getNowCompactTimestamp());
		map.put("goods_id", "1");
		map.put("agent_code", agentCode);
		map.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
		// The signature is computed over the entries already in the map, so any parameter must be
		// put in before this line to be covered by it.
		map.put("sign", SignUtils.sign(map));
		// String.class is cast to Class<T>, so the reply reaches showBanner as a String, which it
		// parses with toString.
		orderPresenter.fetch("http://mp.example/App/V2/Goods/getGoodsInfo", map, (Class<T>) String.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			// Fields are updated only on RESULT_OK; a cancelled return keeps the earlier choices
			// and never reads data.
			if (-1 == resultCode) {
				provinceSelect = data.getIntExtra("provinceSelect", -1);
				citySelect = data.getIntExtra("citySelect", -1);
				districtSelect = data.getIntExtra("districtSelect", -1);
				content = data.getIntExtra("contetent", 1);
				billType = data.getIntExtra("billType", 1);
				titleType = data.getIntExtra("titleType", 1);
				detailAddress = data.getStringExtra("detailAddress");
				billTitle = data.getStringExtra("title");
				billName = data.getStringExtra("name");
				billPhone = data.getStringExtra("phone");
				discern = data.getStringExtra("discern");
				provinceModel = (AddressModel) data.getSerializableExtra("provinceModelSelect");
				cityModel = (AddressModel) data.getSerializableExtra("cityModelSelect");
				districtModel = (AddressModel) data.getSerializableExtra("districtModelSelect");
				
				// titleType 1 means a company title, shown as "单位"; every other value shows "个人".
				if (titleType == 1) {
					addressView.setText("单位");
				} else {
					addressView.setText("个人");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 提交订单
	private void submitOrder() {
		// The WeChat API object is created once and reused on later submissions.
		if (wxApi == null) {
			//wxapi_appid从微信开放平台申请的移动应用的appid
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		}
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showShortText(ConfirmOrderActivity.this, "没有安装微信");
		} else {
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			showProgress("正在生成订单");
			// 提交订单并建立请求队列
			RequestQueue queue = BaseRequest.obtainSharedQueue(this);
			ConfirmOrderRequest confirmOrderRequest = new ConfirmOrderRequest(
					ConfirmOrderActivity.this, com.android.volley.Request.Method.POST,
					"http://mp.example/App/V2/GoodsOrder/addOrder", new ConfirmOrderResponseListener(
							ConfirmOrderActivity.this),
					new ConfirmOrderErrorListener(ConfirmOrderActivity.this));
			queue.add(confirmOrderRequest);
		}
	}

	private void queryOrder() {
		// Uses the same error listener as submitOrder, but ConfirmOrderResponseListener2 handles
		// the reply.
		showProgress("正在加载");
		RequestQueue queue = BaseRequest.obtainSharedQueue(this);
		OrderStatusRequest orderQueryRequest = new OrderStatusRequest(
				ConfirmOrderActivity.this, com.android.volley.Request.Method.POST,
				"http://mp.example/App/V2/GoodsOrder/queryOrder", new ConfirmOrderResponseListener2(
						ConfirmOrderActivity.this),
				new ConfirmOrderErrorListener(ConfirmOrderActivity.this));
		queue.add(orderQueryRequest);
	}
	
	
	/**
	 * 事件通知回调
	 * 
	 * @param eventCode
	 *            事件码
	 * @param params
	 *            消息参数
	 */
	@Override
	public void onEvent(int eventCode, Object... params) {
		// Codes other than 18 and 19 are ignored.
		if (eventCode == 18) {
			queryOrder();
		} else if (eventCode == 19) {
			dismissProgress();
		}
	}

	/**
	 * 显示优惠码的状态
	 */
	@Override
	public void showBanner(T params) {
		JSONObject element = JSONObject.parseObject(params.toString());
		// The progress dialog from the code check is closed before any branch, so it goes away
		// whatever Code the server returns.
		dismissProgress();
		 //服务器验证成功
		if (element.getInteger("Code").intValue() == 0) { //返回数据
			goodsInfo = JSONObject.parseObject(element.getString("Data"), GoodsInfoModel.class); //解析商品信息
			volumePrices.addAll(goodsInfo.getVolumePrice()); //将表单加入到自己创建的表单里
			codeStatusView.setVisibility(View.VISIBLE);
			loaded = true;
			//1优惠码可以用，其他优惠码不可用
			if (goodsInfo.getCode_status().equals("1")) {
				ImageUtil.displayResourceImage(R.drawable.icon_code_right, codeStatusView);
				ToastUtils.showShortText(ConfirmOrderActivity.this, "优惠码可用");
				agentCode = codeEdit.getText().toString();
				// Example: with num "3", the entry whose getNum() is 3 is used, and its row at
				// durationIndex supplies the total, the discount and the agent price shown as the
				// paid amount.
				for (VolumePriceModel model : volumePrices) { //返回的优惠的模型
					if (String.valueOf(model.getNum()).equals(num)) {
						totalMoneyView.setText(String.valueOf(model.getData().get(durationIndex).getTotal_price())); // 总价格
						offersMoneyView.setText(String.valueOf(model.getData().get(durationIndex).getOffers())); // 优惠
						moneyView.setText(String.valueOf(model.getData().get(durationIndex).getAgent_price())); // 实付
					} 
				}
				
			} else {
				ImageUtil.displayResourceImage(R.drawable.icon_code_inaccuracy, codeStatusView);
				ToastUtils.showShortText(ConfirmOrderActivity.this, "优惠码不可用");
				// Clearing the field also fires the ConfirmOrderTextWatcher added in onResume2.
				codeEdit.setText("");
				//验证无效时默认某些属性值
				for (VolumePriceModel model : volumePrices) { //循环模型
					if (String.valueOf(model.getNum()).equals(num)) { //模型里购买的数量等于选中的数量
						// With a rejected code the full total is shown as both total and paid
						// amount, and the discount is reset to 0.
						totalMoneyView.setText(String.valueOf(model.getData().get(durationIndex).getTotal_price()));
						offersMoneyView.setText("0");
						moneyView.setText(String.valueOf(model.getData().get(durationIndex).getTotal_price()));
					}
				}
			}
		} else if(element.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(ConfirmOrderActivity.this);
		}
	}

}
