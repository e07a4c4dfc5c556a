/*
 * Lets the user choose what goes with a shared article before sharing it: an advert, a phone
 * number, an uploaded code image, or a picture-with-text item, while web views preview the article
 * and the chosen advert. On start it requests three paged lists (adverts, code images, pictures).
 * The response handlers fill advertList, codeList and photoList, each backing one horizontal
 * strip, and restore the previous choices from the server's user_last_opt object. Taps on the
 * strips set currentAd, adId and qrcodeId, and the phone and code icons in topLayout show which
 * extras are switched on. The preview action sends a signed request built from that state, and the
 * handler for its reply opens WebViewActivity with the share data.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.AdvertSettingAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.interfaces.InternalStorageContentProvider;
import com.zalvidex.fun.callback.PagedListView;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.model.CodeModel;
import com.zalvidex.fun.model.LastSetModel;
import com.zalvidex.fun.model.ShareUrlModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.ModelRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.CallDialog;
import com.zalvidex.fun.widget.LoadingDialog;
import com.zalvidex.fun.widget.hunk.HorizontalListView;
import com.umeng.socialize.UMShareAPI;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转发页面设置
 */
public class AdvertSettingActivity<T> extends BaseActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PagedListView<T>,LoadingDialog.DialogListener,CallDialog.CallDialogListener,HorizontalListView.OnLoadNextListener {
	/**滚动checkbox列表控件*/
	private HorizontalListView horizontalListView, codeHorizontalList, horizontalListAdvert, horizontalListPhoto;
	/**添加标签按钮*/
	private ImageView addLabelButton;
	/**添加手机按钮*/
	private ImageView addPhoneButton;
	/**添加二维码按钮*/
	private ImageView addCodeButton;
	/**添加图片按钮*/
	private ImageView addPhotoButton;
	/**
	 * Opens the help page in CommWebViewActivity; addAdvertButton below is hidden in initViews but
	 * still has its click listener.
	 */
	private ImageView addHelpButton;
	private ImageView addAdvertButton;
	/**填写手机号按钮*/
	private EditText phoneEdit;

	/**
	 * Rebuilt on every showUploadPopup call; the album, camera and cancel handlers in onClick
	 * dismiss it through this field.
	 */
	View popupView;//弹出窗口
	PopupWindow popupWindow;// //弹出框
	/**
	 * Holds the most recently opened dialog, so the tv_close branch of onClick dismisses whichever
	 * one is showing; every dialog opener in this class overwrites it.
	 */
	private AlertDialog alertDialog;

	private AlertDialog photoDialog;

	/**
	 * Confirm dialog for the phone icon; its listener callback is callPhone.
	 */
	private CallDialog callDialog;

	LoadingDialog loadingDialog;

	/**
	 * The share fields are filled by hideLoading from the share reply and passed on to
	 * WebViewActivity.
	 */
	private String shareCover;

	private String shareTitle;

	private String shareIntro;

	private String  shareUrl;

	/**二维码数据列表*/
	private CodeAdapter codeAdapter;

	/**图片数据列表*/
	private AdvertSettingAdapter photoAdapter;

	/**广告数据列表*/
	private AdvertSettingAdapter advertAdapter;

	/**
	 * One requester serves every network call here; results come back through the PagedListView
	 * callbacks this activity implements.
	 */
	ModelRequester<T> advertPresenter;
	private List<AdvertModel> advertList;
	private List<AdvertModel> photoList;
	private List<CodeModel> codeList;
	/**
	 * Starts as an empty AdvertModel so sharing and previews can read it before any advert is
	 * tapped; showList copies the saved advert URL into it.
	 */
	AdvertModel currentAd;

	/**
	 * Parsed from user_last_opt by showList and parsed again by showErrorWithFlag; the code-icon
	 * dialog reads its qrcode and code selection writes it, so a list reply must arrive before
	 * either is used.
	 */
	private LastSetModel lastSetting;

	private ImageView backButton;
	private TextView centerTitle;
	private RelativeLayout takePhoto;
	private TextView rightText;


	private boolean loading = false;
	/**
	 * Positions that showError and showEmpty remove from photoList and codeList once a delete
	 * reply succeeds.
	 */
	int adIndex;
	int codeIndex;
	/**
	 * Page counters start at 1, are pre-incremented by getNextPage, and are reset to 1 after an
	 * upload so the reply replaces the list instead of appending.
	 */
	private int adPage = 1;
	private int photoPage = 1;
	private int codePage = 1;
	private int pageSize = 8;
	/**
	 * Id of the selected advert, sent as ad_id; empty until an advert or picture is tapped.
	 */
	String adId = "";

	/**
	 * Empty means no code is chosen; CodeAdapter compares each tile against it to draw the check
	 * mark.
	 */
	private String qrcodeId = "";
	private String shareId = "nn";

	private String articleId;
	/**
	 * Edited advert URL accepted by onUrlClicked; sharing and the label preview use it only while
	 * currentAd has is_edit "1".
	 */
	private String adUrl = "";

	private LinearLayout labelLayout;
	private LinearLayout phoneLayout;
	private LinearLayout codeLayout;
	private LinearLayout photoLayout;
	private LinearLayout advertLayout;
	private LinearLayout codeListLayout;
	private LinearLayout photoListLayout;
	/**
	 * Stays visible while the phone or code icon shows; the hide paths check the other icon before
	 * hiding this bar.
	 */
	private LinearLayout topLayout;

	private TextView detailsText;
	private TextView advertDetailsText;

	private TextView photoDetailText;

	private ImageView finishButton;
	private ImageView uploadCodeNoImage;
	private ImageView uploadCodeHaveImage;
	private ImageView uploadPhotoNoImage;
	private ImageView uploadPhotoHaveImage;
	private ImageView hasPhoneImage;
	private ImageView hasCodeImage;
	ImageView advertImage;

	private WebView articleWeb;
	private WebView labelWeb;
	private WebView photoWeb;
	private WebView advertWeb;
	/**
	 * Article URL from the "url" extra, loaded into articleWeb.
	 */
	private String pageUrl;
	private ShareUrlModel shareUrlModel;

	private ImageView toastImage;

	private String adType;

	Handler handler = new AdvertSettingHandler(this);

	/**
	 * Set to codeTarget or photoTarget before the upload popup opens; onActivityResult switches on
	 * it to choose the crop ratio and the next screen, and its initial 0 matches neither case.
	 */
	private int uploadTarget;
	/**
	 * Request codes that tell the results apart in onActivityResult.
	 */
	private int requestPickImage = 1;
	private int requestCrop = 4;
	private int requestUploadCode = 5;
	private int requestAddAdvert = 6;
	/**
	 * These two are final because they serve as switch case labels, which must be compile-time
	 * constants.
	 */
	private final int codeTarget=7;
	private final int photoTarget=8;
	private final int requestCapture=2;
	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert_setting);

		// initData attaches the adapters made in initObjects to the views found in initViews, so
		// it must run last.
		initObjects();
		initViews();
		initData();
	}

	/**
	 * Each list is created once and handed to its adapter; CodeAdapter keeps the same list object,
	 * so the fields must be changed in place (clear/addAll/remove) and never reassigned.
	 */
	private void initObjects() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setDialogListener(this);
		loadingDialog.setCanceledOnTouchOutside(true);
		currentAd = new AdvertModel();
		codeList = new ArrayList<>();
		advertList = new ArrayList<>();
		photoList = new ArrayList<>();
		advertPresenter = new ModelRequester<>(this, this);

		//获取分享的页面url
		pageUrl = getIntent().getStringExtra("url");
		// Sent as article_id in the share request and passed on to WebViewActivity.
		articleId = getIntent().getStringExtra("id");

		// Both advert adapters share the handler and start with an empty selected id; every later
		// selection is pushed to both, so the advert and picture strips highlight the same item.
		advertAdapter = new AdvertSettingAdapter(this, advertList, adId, handler, 99);
		photoAdapter = new AdvertSettingAdapter(this, photoList, adId, handler, 98);

		codeAdapter = new CodeAdapter(this, codeList);

		callDialog = new CallDialog(this);
		callDialog.setCallDialogListener(this);
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		rightText = (TextView) findViewById(R.id.tv_right);
		takePhoto = (RelativeLayout) findViewById(R.id.view_title_bar);
		centerTitle = (TextView) findViewById(R.id.tv_center_title);
		articleWeb = (WebView) findViewById(R.id.wv_article);
		labelWeb = (WebView) findViewById(R.id.wv_label);
		advertWeb = (WebView) findViewById(R.id.wv_advert);
		advertImage = (ImageView) findViewById(R.id.iv_advert);

		addLabelButton = (ImageView) findViewById(R.id.iv_add_label);
		addPhoneButton = (ImageView) findViewById(R.id.iv_add_phone);
		addCodeButton = (ImageView) findViewById(R.id.iv_add_code);
		addPhotoButton = (ImageView) findViewById(R.id.iv_add_photo);
		addHelpButton = (ImageView) findViewById(R.id.iv_add_help);
		addAdvertButton = (ImageView) findViewById(R.id.iv_add_advert);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		codeLayout = (LinearLayout) findViewById(R.id.ll_code);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		advertLayout = (LinearLayout) findViewById(R.id.ll_advert);
		codeListLayout = (LinearLayout) findViewById(R.id.ll_code_list);
		photoListLayout = (LinearLayout) findViewById(R.id.ll_photo_list);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);

		detailsText = (TextView) findViewById(R.id.tv_detils);
		advertDetailsText = (TextView) findViewById(R.id.tv_advert_detils);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		finishButton = (ImageView) findViewById(R.id.iv_finish);

		uploadCodeNoImage = (ImageView) findViewById(R.id.iv_upload_code_no);
		uploadCodeHaveImage = (ImageView) findViewById(R.id.iv_upload_code_have);
		uploadPhotoNoImage = (ImageView) findViewById(R.id.iv_upload_photo_no);
		uploadPhotoHaveImage = (ImageView) findViewById(R.id.iv_upload_photo_have);
		hasPhoneImage = (ImageView) findViewById(R.id.iv_has_phone);
		hasCodeImage = (ImageView) findViewById(R.id.iv_has_code);
		photoWeb=(WebView)findViewById(R.id.wv_phot);
		photoDetailText=(TextView)findViewById(R.id.tv_photo_detil);

		toastImage = (ImageView) findViewById(R.id.iv_toast);

		horizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listView);
		codeHorizontalList = (HorizontalListView) findViewById(R.id.horizontal_listView_code);
		horizontalListAdvert = (HorizontalListView) findViewById(R.id.horizontal_listView_advert);
		horizontalListPhoto = (HorizontalListView) findViewById(R.id.horizontal_listView_photo);

		// The phone and code icons in the top bar get a press effect because tapping them opens
		// the call dialog or the code image.
		ViewUtils.applyPressEffect(hasPhoneImage);
		ViewUtils.applyPressEffect(hasCodeImage);
		// Any edit to the number cancels its confirmation; see PhoneTextWatcher.
		phoneEdit.addTextChangedListener(new PhoneTextWatcher());

		hasPhoneImage.setOnClickListener(this);
		hasCodeImage.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
		addLabelButton.setOnClickListener(this);
		addPhoneButton.setOnClickListener(this);
		addCodeButton.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		addHelpButton.setOnClickListener(this);
		addAdvertButton.setOnClickListener(this);
		detailsText.setOnClickListener(this);
		photoDetailText.setOnClickListener(this);
		advertDetailsText.setOnClickListener(this);
		uploadCodeNoImage.setOnClickListener(this);
		uploadCodeHaveImage.setOnClickListener(this);
		uploadPhotoNoImage.setOnClickListener(this);
		uploadPhotoHaveImage.setOnClickListener(this);
		toastImage.setOnClickListener(this);
		// Only three strips get load-next listeners; horizontalListAdvert never asks for more
		// pages.
		horizontalListView.setOnLoadNextListenerr(this);
		horizontalListPhoto.setOnLoadNextListenerr(this);
		codeHorizontalList.setOnLoadNextListenerr(this);

		// Turns the shared title bar white with a gray back icon, and shows "预览" on the right,
		// which sends the share request.
		centerTitle.setVisibility(View.GONE);
		addAdvertButton.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setTextColor(getResources().getColor(R.color.title_below_color));
		rightText.setText("预览");
		backButton.setImageResource(R.drawable.icon_back_gray);
		takePhoto.setBackgroundColor(getResources().getColor(R.color.white));
		// Preview web views fill the screen below the status bar and a 40dp bar, e.g. 1920 − 72 −
		// 120 (40dp at density 3) = 1728 px high.
		ViewGroup.LayoutParams layoutParams = labelWeb.getLayoutParams();
		ViewGroup.LayoutParams layoutParamsp = photoWeb.getLayoutParams();
		layoutParams.width = ScreenUtil.getScreenWidth(this);
		layoutParams.height=ScreenUtil.getScreenHeight(this)- AppUtils.getStatusBarHeight(this)- AppUtils.dpToPx(40.0F, getResources());
		layoutParamsp.width=ScreenUtil.getScreenWidth(this);
		layoutParamsp.height=ScreenUtil.getScreenHeight(this)- AppUtils.getStatusBarHeight(this)- AppUtils.dpToPx(40.0F, getResources());
		labelWeb.setLayoutParams(layoutParams);
		photoWeb.setLayoutParams(layoutParams);
	}

	public void initData() {
		// The three requests go out before the adapters are attached; the replies fill the lists
		// later. loadPictures(1) matches the initial codePage of 1, which the reply handler checks
		// to replace rather than append.
		loadAdverts(adPage, "0", false);
		loadPictures(1,false);
		loadAdverts(photoPage,"3",false);

		// JavaScript is on for all four previews, and each gets NewWebViewClient so tapped links
		// stay inside the view.
		articleWeb.getSettings().setJavaScriptEnabled(true);
		labelWeb.getSettings().setJavaScriptEnabled(true);
		photoWeb.getSettings().setJavaScriptEnabled(true);
		advertWeb.getSettings().setJavaScriptEnabled(true);
		articleWeb.setWebViewClient(new NewWebViewClient());
		labelWeb.setWebViewClient(new NewWebViewClient());
		photoWeb.setWebViewClient(new NewWebViewClient());
		advertWeb.setWebViewClient(new NewWebViewClient());
		articleWeb.loadUrl(pageUrl);
		horizontalListView.setAdapter(advertAdapter);
		codeHorizontalList.setAdapter(codeAdapter);
		horizontalListPhoto.setAdapter(photoAdapter);
		// The label tab is the one open when the screen first appears.
		updateTabState(addLabelButton);
		horizontalListView.setOnItemClickListener(this);
		codeHorizontalList.setOnItemClickListener(this);
		horizontalListPhoto.setOnItemClickListener(this);
		codeHorizontalList.setOnItemLongClickListener(this);
		horizontalListPhoto.setOnItemLongClickListener(this);

		//获取企业是否已认证
		if(BaseApplication.currentUser.getCompanyStatus()!=1){
			toastImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right://分享文章
			// The progress indicator is closed in hideLoading, which handles the share reply.
			showProgress("正在加载");
			// Reloads the current user so the token sent below is the stored one.
			BaseApplication.currentUser=AppUtils.getCurrentUser();
			HashMap<String,String> data1=new HashMap<>();
			// Extras are sent only while their icons show, so a number or code that was switched
			// off is left out of the request.
			if(hasPhoneImage.getVisibility()==View.VISIBLE){
				data1.put("mobile", phoneEdit.getText().toString().trim());
			}
			if(hasCodeImage.getVisibility()==View.VISIBLE){
				data1.put("qrcode", qrcodeId);
			}
			// The ad_url override goes out only for an editable advert with a URL accepted by
			// onUrlClicked.
			if(currentAd.getIs_edit().equals("1")){
				if(adUrl.length()>0){
					data1.put("ad_url", adUrl);
				}
			}
			shareId=adId;
			data1.put("ad_id", adId);
			data1.put("article_id",articleId);
			data1.put("version", AppUtils.getPackageInfo2(this).versionName);
			data1.put("appId", "Android");
			data1.put("expire", String.valueOf(1000));
			data1.put("time", DateUtils.getNowTimestamp());
			data1.put("token",BaseApplication.currentUser.getToken());
			// The signature covers every entry put before it, so it must stay the last entry;
			// anything added after it would not be signed.
			data1.put("sign", SignUtils.sign(data1));
			advertPresenter.update("http://api.share-platform.example/App/V2/Share/setShareOpt", data1, (Class<T>) String.class);
			break;

			case R.id.iv_back:
				finish();
				break;
		case R.id.iv_has_phone://点击拨打电话
			callDialog.show();
			callDialog.setConfirmText("呼叫");
			String pre=phoneEdit.getText().toString().trim();
			// Shows the number in 3-4-rest groups, e.g. "13812345678" becomes "138-1234-5678";
			// this needs at least seven characters. callPhone dials the undashed text.
			String phone=pre.substring(0,3)+"-"+pre.substring(3,7)+"-"+pre.substring(7,pre.length());
			callDialog.setPhoneNumber(phone);
			callDialog.refreshViews();

			break;
		case R.id.iv_has_code://显示已选中电子码
			// Finds the code whose id matches lastSetting's qrcode and shows its image 100dp
			// square in a dialog; if none matches, nothing opens.
			for(CodeModel code:codeList){
				if(lastSetting.getQrcode().equals(code.getId())){
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.show();
					alertDialog.setCanceledOnTouchOutside(true);
					Window window = alertDialog.getWindow();
					ImageView image=new ImageView(this);
					image.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(100.0F, getResources()),AppUtils.dpToPx(100.0F, getResources())));
					ImageUtil.displayImageSimple(code.getUrl(),image);
					window.setContentView(image);
				}
			}
			break;
		case R.id.iv_add_label:
			updateTabState(v);

			break;
		case R.id.iv_add_phone:
			//如果已注册企业，能正常展示页面
			if(BaseApplication.currentUser.getCompanyStatus()==1){
				updateTabState(v);
			}
			else{
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				Window window = alertDialog.getWindow();
				// The dialog's content is replaced after show(), and the close and hint views are
				// then looked up from that window.
				window.setContentView(R.layout.dialog_not_is_ent);
				TextView close=(TextView)window.findViewById(R.id.tv_close);
				TextView hint=(TextView)window.findViewById(R.id.tv_toast);
				hint.setText(getString(R.string.str_hint_phone));
				close.setOnClickListener(this);

			}
			break;
		case R.id.iv_add_code:
			//如果已注册企业，能正常展示页面
			if(BaseApplication.currentUser.getCompanyStatus()==1){
				updateTabState(v);
			}else{
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_not_is_ent);
				TextView close=(TextView)window.findViewById(R.id.tv_close);
				TextView hint=(TextView)window.findViewById(R.id.tv_toast);
				hint.setText(getString(R.string.str_hint_code));
				close.setOnClickListener(this);
			}
			break;
		case R.id.iv_add_photo://图配文
			if(BaseApplication.currentUser.getCompanyStatus()==1){
			updateTabState(v);
			}else{
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_not_is_ent);
				TextView close=(TextView)window.findViewById(R.id.tv_close);
				TextView hint=(TextView)window.findViewById(R.id.tv_toast);
				hint.setText(getString(R.string.str_hint_image));
				close.setOnClickListener(this);
			}

			break;
		case R.id.iv_add_advert:
			updateTabState(v);
			break;
		case R.id.iv_add_help:
			Intent articleIntent = new Intent(this, CommWebViewActivity.class);
			articleIntent.putExtra("url", "http://api.share-platform.example/index.php?s=/addon/Share/Index/helpInsert.html");
			articleIntent.putExtra("title", "植入帮助");
			startActivity(articleIntent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.iv_toast:
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(true);
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog_not_is_ent);
			TextView close=(TextView)window.findViewById(R.id.tv_close);
			TextView hint=(TextView)window.findViewById(R.id.tv_toast);
			hint.setText(getString(R.string.str_hint_advert));
			close.setOnClickListener(this);
			break;
		case R.id.iv_finish://是否输入手机号码
			// A second tap undoes the confirmation; topLayout is hidden only when the code icon is
			// hidden too.
			if (finishButton.isSelected()) {
				finishButton.setSelected(false);
				if (hasCodeImage.getVisibility() == View.VISIBLE) {
					hasPhoneImage.setVisibility(View.GONE);
				} else {
					topLayout.setVisibility(View.GONE);
					hasPhoneImage.setVisibility(View.GONE);
				}
			} else {
				String str = phoneEdit.getText().toString().trim();
				// The number must be non-empty and pass one of the three ScreenUtil checks; a
				// ten-character number is further rejected unless it contains "400", e.g.
				// "4008001234" passes, while an eleven-digit mobile number passes directly.
				if(str.length() > 0 && (ScreenUtil.isMobileNumber(str) || ScreenUtil.isLandlineNumber(str) || ScreenUtil.isHotlineNumber(str))){
					if(str.length() == 10){
						if(str.indexOf("400") == -1){
							ToastUtils.showShortText(this, "请输入正确的电话号码");

						}else{
							finishButton.setSelected(true);
							topLayout.setVisibility(View.VISIBLE);
							hasPhoneImage.setVisibility(View.VISIBLE);
						}
					}else{
						finishButton.setSelected(true);
						topLayout.setVisibility(View.VISIBLE);
						hasPhoneImage.setVisibility(View.VISIBLE);
					}
				}else{
					ToastUtils.showShortText(this, "请输入正确的电话号码");
				}
			}
			break;
		case R.id.iv_upload_code_no:
			// Both the empty-state and list-state upload buttons behave alike; each only records
			// which list the upload is for.
			uploadTarget = codeTarget;
			showUploadPopup();
			break;
		case R.id.iv_upload_code_have:
			uploadTarget = codeTarget;
			showUploadPopup();
			break;
		case R.id.iv_upload_photo_no:
			uploadTarget = photoTarget;
			showUploadPopup();
			break;
		case R.id.iv_upload_photo_have:
			uploadTarget = photoTarget;
			showUploadPopup();
			break;

		case R.id.tv_detils:
			// Toggles the label preview; an editable advert shows the accepted edited URL if there
			// is one, otherwise the advert's own ad_url.
			if (labelWeb.getVisibility() == View.VISIBLE) {
				labelWeb.setVisibility(View.GONE);
			} else {
				if(currentAd!=null){
					labelWeb.setVisibility(View.VISIBLE);
					if(currentAd.getIs_edit().equals("1")){
						if(adUrl.length()>0){
							labelWeb.loadUrl(adUrl);
						}else{
							labelWeb.loadUrl(currentAd.getAd_url());
						}
					}else{
						labelWeb.loadUrl(currentAd.getAd_url());
					}

				}else{
					ToastUtils.showShortText(this, "请先选择广告");
				}
				}
			//没有 break：继续切换图配文预览和广告预览
		case R.id.tv_photo_detil:
			if(photoWeb.getVisibility()==View.VISIBLE){
				photoWeb.setVisibility(View.GONE);
			}else{
				if(currentAd!=null){
					photoWeb.setVisibility(View.VISIBLE);
					photoWeb.loadUrl(currentAd.getAd_url());
				}else{
					ToastUtils.showShortText(this, "请先选择广告");
				}
			}
			//没有 break：继续切换广告预览
		case R.id.tv_advert_detils:
			if(advertWeb.getVisibility()==View.VISIBLE){
				advertWeb.setVisibility(View.GONE);
			}else{
				advertWeb.setVisibility(View.VISIBLE);
			}
			break;

			//拍照上传
			case R.id.tv_take:
				openCamera();
				popupWindow.dismiss();
				break;
			//关闭窗口
			case R.id.tv_cancel:
				popupWindow.dismiss();
				break;
			case R.id.tv_close:
				// Closes the not-certified dialog and opens the account screen.
				alertDialog.dismiss();
				startActivity(new Intent(this,OpenAccountActivity.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;

			case R.id.tv_album:
				// The picked image arrives in onActivityResult as requestPickImage and is copied
				// to the temp file before cropping.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestPickImage);
				popupWindow.dismiss();
				break;

		default:
			break;
		}
	}

	/**
	 * Acts as a single-tab selector: it hides all five layouts and clears all five buttons, then
	 * shows the one matching v; any other id leaves all five hidden.
	 */
	private void updateTabState(View v) {
		labelLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		codeLayout.setVisibility(View.GONE);
		photoLayout.setVisibility(View.GONE);
		advertLayout.setVisibility(View.GONE);
		addLabelButton.setSelected(false);
		addPhoneButton.setSelected(false);
		addCodeButton.setSelected(false);
		addPhotoButton.setSelected(false);
		addAdvertButton.setSelected(false);
		switch (v.getId()) {
		case R.id.iv_add_label:
			addLabelButton.setSelected(true);
			labelLayout.setVisibility(View.VISIBLE);

			break;
		case R.id.iv_add_phone:
			phoneLayout.setVisibility(View.VISIBLE);
			addPhoneButton.setSelected(true);

			break;
		case R.id.iv_add_code:
			codeLayout.setVisibility(View.VISIBLE);
			addCodeButton.setSelected(true);
			break;
		case R.id.iv_add_photo:
			photoLayout.setVisibility(View.VISIBLE);
			addPhotoButton.setSelected(true);
			break;
		case R.id.iv_add_advert:
			advertLayout.setVisibility(View.VISIBLE);
			addAdvertButton.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.horizontal_listView:
			int item=(int) parent.getAdapter().getItem(position);
			// An index equal to advertList.size(), one past the last advert, opens the
			// not-certified dialog instead of selecting anything.
			if(item==advertList.size()){
				alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_not_is_ent);
				TextView close=(TextView)window.findViewById(R.id.tv_close);
				TextView hint=(TextView)window.findViewById(R.id.tv_toast);
				hint.setText(getString(R.string.str_hint_advert));
				close.setOnClickListener(this);
			}else{
				// The chosen advert is pushed to both adapters, and the label preview reloads only
				// if it is open.
				currentAd = advertList.get((int) parent.getAdapter().getItem(position));
				adId = currentAd.getId();
			    advertAdapter.setSelectedId(adId);
				photoAdapter.setSelectedId(adId);

				if (labelWeb.getVisibility() == View.VISIBLE) {
					if(currentAd.getIs_edit().equals("1")){
						if(adUrl.length()>0){
							labelWeb.loadUrl(adUrl);
						}else{
							labelWeb.loadUrl(currentAd.getAd_url());
						}
					}else{
						labelWeb.loadUrl(currentAd.getAd_url());
					}
			}
			}
			break;
		case R.id.horizontal_listView_code: //设置二维码
			// While delete mode is on, a tap only leaves that mode.
			if (codeAdapter.isEditMode()) {
				codeAdapter.setEditMode(false);
				codeAdapter.notifyDataSetChanged();
			} else {
				CodeModel code = codeList.get((int) parent.getAdapter().getItem(position));
				// Tapping the chosen code again clears qrcodeId; tapping another selects it and
				// records it in lastSetting so the code icon can show it.
				if (code.getId().equals(qrcodeId)) {
					qrcodeId = "";
					if (hasPhoneImage.getVisibility() == View.VISIBLE) {
						hasCodeImage.setVisibility(View.GONE);
					} else {
						topLayout.setVisibility(View.GONE);
						hasCodeImage.setVisibility(View.GONE);
					}
				} else {
					qrcodeId = code.getId();
					lastSetting.setQrcode(qrcodeId);
					topLayout.setVisibility(View.VISIBLE);
					hasCodeImage.setVisibility(View.VISIBLE);
				}
				codeAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.horizontal_listView_photo: //选择图片
			// A tap in select mode only leaves that mode; in either case the picture preview
			// reloads from currentAd if it is open.
			if (photoAdapter.isSelectMode()) {
				photoAdapter.setSelectMode(false);
				photoAdapter.notifyDataSetChanged();
			} else {
				currentAd = photoList.get((int) parent.getAdapter().getItem(position));
				adId = currentAd.getId();
				photoAdapter.setSelectedId(adId);
				advertAdapter.setSelectedId(adId);
			}
			if(photoWeb.getVisibility()==View.VISIBLE){

				photoWeb.loadUrl(currentAd.getAd_url());
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press toggles delete mode on the code strip or select mode on the picture strip,
		// and returns true to report the press as handled.
		switch (parent.getId()) {

		case R.id.horizontal_listView_code:
			if (codeAdapter.isEditMode()) {
				codeAdapter.setEditMode(false);
				codeAdapter.notifyDataSetChanged();
			} else {
				codeAdapter.setEditMode(true);
				codeAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.horizontal_listView_photo:
			if (photoAdapter.isSelectMode()) {
				photoAdapter.setSelectMode(false);
				photoAdapter.notifyDataSetChanged();
			} else {
				photoAdapter.setSelectMode(true);
				photoAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked image is copied into the temp photo file, which cropImage reads. A failed
		// copy shows a message and no crop starts.
		if (requestPickImage == requestCode && Activity.RESULT_OK == resultCode) {
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				inputStream = getContentResolver().openInputStream(data.getData());
				fileOutputStream = new FileOutputStream(StoragePaths.getTempPhotoFile(this));
				StoragePaths.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
			} catch (Exception e) {
				ToastUtils.showShortText(this, "图片读取失败");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			} finally {
				StoragePaths.closeQuietly(inputStream);
				StoragePaths.closeQuietly(fileOutputStream);
			}
			// Codes are cropped square (1:1) and pictures at 64:15, e.g. a 640 px wide crop gives
			// 150 px height.
			switch (uploadTarget) {
			case codeTarget:
				cropImage(1, 1);
				break;
			case photoTarget:
				cropImage(64, 15);
				break;
			default:
				break;
			}
		} else if (requestCapture == requestCode && Activity.RESULT_OK == resultCode) {
				// No copy step here because openCamera asked the camera to write straight to the
				// output Uri.
				switch (uploadTarget) {
				case codeTarget:
					cropImage(1, 1);
					break;
				case photoTarget:
					cropImage(64, 15);
					break;
				default:
					break;
				}
			}
			else if (requestCrop == requestCode && Activity.RESULT_OK == resultCode) {
			// After cropping, codes go to UploadCodeActivity with type "3" and pictures to
			// AddAdvertActivity; their OK results come back as requestUploadCode and
			// requestAddAdvert.
			switch (uploadTarget) {
			case codeTarget:
				Intent nextIntent = new Intent();
				nextIntent.setClass(this, UploadCodeActivity.class);
				nextIntent.putExtra("type", "3");
				startActivityForResult(nextIntent, requestUploadCode);
				break;
			case photoTarget:
				Intent nextIntent2 = new Intent();
				nextIntent2.setClass(this, AddAdvertActivity.class);
				startActivityForResult(nextIntent2, requestAddAdvert);
				break;
			default:
				break;
			}
		} else if (requestUploadCode == requestCode && Activity.RESULT_OK == resultCode) {
			// Reload from page 1 with the flag set, so showErrorWithFlag selects the first code in the
			// fresh list.
			codePage = 1;
			loadPictures(codePage,true);
			updateTabState(addCodeButton);
		} else if (requestAddAdvert == requestCode && Activity.RESULT_OK == resultCode) {
			// Same pattern for photos: page 1 with the flag set makes showListWithFlag select
			// photoList.get(0).
			photoPage=1;
			loadAdverts(photoPage,"3",true);
			updateTabState(addPhotoButton);
		} else {
			// Results not handled above go to the social-share library so its share flows can
			// finish.
			UMShareAPI.get( AdvertSettingActivity.this ).onActivityResult(requestCode, resultCode, data);
		}
		// Reached on every path except a failed copy, which calls super itself before returning.
		super.onActivityResult(requestCode, resultCode, data);
	}

	//选择上传图片的方式
	private void showUploadPopup() {

		// A fresh popup is inflated on each call, and its three texts route their clicks back to
		// onClick.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.layout_pop2, null);
		TextView description = (TextView) popupView.findViewById(R.id.tv_des);
		TextView album=(TextView) popupView.findViewById(R.id.tv_album);
		TextView take=(TextView) popupView.findViewById(R.id.tv_take);
		TextView cancel=(TextView) popupView.findViewById(R.id.tv_cancel);

		description.setText("请选择");
		album.setOnClickListener(this);
		take.setOnClickListener(this);
		cancel.setOnClickListener(this);
		//创建窗口
		popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// 0xb0000000 is black at alpha 176/255, about 69% opaque, dimming the screen behind the
		// full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

		popupView.setOnTouchListener(new AdvertSettingTouchListener(this));
		//设置弹出窗口显示的位置
		popupWindow.showAtLocation((View) findViewById(R.id.iv_back), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private void loadAdverts(int p, String adType,boolean isSelint) {
		this.adType = adType;
		// Refreshes the current user, but the token sent is read from the stored "user" object.
		BaseApplication.currentUser = AppUtils.getCurrentUser();

		HashMap<String, String> data = new HashMap<>();
		data.put("p", String.valueOf(p));
		data.put("version", AppUtils.getPackageInfo2(this).versionName);
		data.put("appId", "Android");
		data.put("expire", String.valueOf(1000));
		data.put("time", DateUtils.getNowTimestamp());
		data.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
		data.put("ad_type", adType);
		// Signed last, so the signature covers page, version, time, token and ad_type.
		data.put("sign", SignUtils.sign(data));
		// Type "3" (the picture list) goes through fetchWithFlag so its handler gets isSelint;
		// other types use plain fetch without the flag.
		if(adType.equals("3")){
			advertPresenter.fetchWithFlag("http://api.share-platform.example/App/V2/Ad/getAdList", data, (Class<T>) String.class,isSelint);
		}else{
			advertPresenter.fetch("http://api.share-platform.example/App/V2/Ad/getAdList", data, (Class<T>) String.class);
		}

	}
	/**
	 * Always requests type "3" through submitWithFlag; showErrorWithFlag, which parses CodeModel
	 * items, reads the flag to decide whether to select the first code.
	 */
	private void loadPictures(int p,boolean isSelInt){
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> data = new HashMap<>();
		data.put("p", String.valueOf(p));
		data.put("version", AppUtils.getPackageInfo2(this).versionName);
		data.put("appId", "Android");
		data.put("expire", String.valueOf(1000));
		data.put("time", DateUtils.getNowTimestamp());
		data.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
		data.put("type", "3");
		data.put("sign", SignUtils.sign(data));
		advertPresenter.submitWithFlag("http://api.share-platform.example/App/V2/User/pictureList", data, (Class<T>) String.class,isSelInt);
	}

	@Override
	public void getNextPage(View v) {
		// Pre-increments the counter, so after page 1 the next request is page 2; unknown view ids
		// are ignored.
		switch (v.getId()) {
		case R.id.horizontal_listView:
			loadAdverts(++adPage, "0",false);
			break;
		case R.id.horizontal_listView_code:
			loadPictures(++codePage,false);
			break;
		case R.id.horizontal_listView_photo:
			loadAdverts(++photoPage, "3",false);
			break;
		default:
			break;
		}
	}

	@Override
	public void showList(T response) {
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code") == 0) {
			JSONObject data = json.getJSONObject("Data");
			List<AdvertModel> advertList2 = JSONObject.parseArray(data.getString("data"), AdvertModel.class);

			// An empty page changes nothing, not even the selection.
			if(advertList2.size()>0){

				advertAdapter.setSelectedId(data.getString("select_id"));
				// The first page replaces the list and restores the last settings: the saved
				// advert URL goes into currentAd with is_edit "0", so no ad_url override is sent
				// until the user picks an editable advert.
				if (adPage == 1) {
					advertList.clear();
					advertList.addAll(advertList2);
					advertAdapter.notifyDataSetChanged();
					lastSetting = JSONObject.parseObject(data.getString("user_last_opt"), LastSetModel.class);
					currentAd.setAd_url(lastSetting.getAd_url()); //设置默认广告
					currentAd.setIs_edit("0");
					ImageUtil.displayItmoImage(lastSetting.getAd_img(),advertImage);//默认广告
				} else {
					// Later pages are appended and the strip is told the load has finished.
					horizontalListView.setLoadFinish(true);
					advertList.addAll(advertList2);
					advertAdapter.notifyDataSetChanged();
				}
			}
		} else if (json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showListWithFlag(T response,boolean isSelInt) {
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code") == 0) {
			JSONObject data = json.getJSONObject("Data");
			List<AdvertModel> photoList2 = JSONObject.parseArray(data.getString("data"), AdvertModel.class);

			if(photoList2.size()>0){
				photoAdapter.setSelectedId(data.getString("select_id"));
				// The first page replaces the list and swaps the upload prompt for the list and
				// the preview link.
				if (photoPage == 1) {
					photoList.clear();
					photoList.addAll(photoList2);
					photoAdapter.notifyDataSetChanged();
					uploadPhotoNoImage.setVisibility(View.GONE);
					photoDetailText.setVisibility(View.VISIBLE);
					photoListLayout.setVisibility(View.VISIBLE);
					// After an upload the first picture becomes the selection; otherwise the
					// picture with the server's select_id becomes currentAd and the picture tab
					// opens.
					if(isSelInt){
						currentAd=photoList.get(0);
						adId = currentAd.getId();
						photoAdapter.setSelectedId(adId);
						advertAdapter.setSelectedId(adId);
					}else{
						for(AdvertModel model:photoList){
							if( model.getId().equals( data.getString("select_id"))){
								currentAd=model;
								updateTabState(addPhotoButton);
							}
						}
					}
				} else {
					horizontalListPhoto.setLoadFinish(true);
					photoList.addAll(photoList2);
					photoAdapter.notifyDataSetChanged();
				}
			}else{
				// An empty first page shows the upload prompt again; an empty later page changes
				// nothing.
				if(photoPage==1){
					uploadPhotoNoImage.setVisibility(View.VISIBLE);
					photoDetailText.setVisibility(View.GONE);
					photoListLayout.setVisibility(View.GONE);
				}
			}
		} else if (json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showErrorWithFlag(T response,boolean isSelInt) {
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code") == 0) {
			JSONObject data = json.getJSONObject("Data");
			List<CodeModel> codeList2 = JSONObject.parseArray(data.getString("data"), CodeModel.class);
			if(codeList2.size()>0){
				if (codePage == 1) {
					codeList.clear();
					codeList.addAll(codeList2);
					codeAdapter.notifyDataSetChanged();
					uploadCodeNoImage.setVisibility(View.GONE);
					codeListLayout.setVisibility(View.VISIBLE);

				} else {
					codeList.addAll(codeList2);
					codeAdapter.notifyDataSetChanged();
					codeHorizontalList.setLoadFinish(true);
				}
				// After an upload the first code becomes selected and is written into the
				// lastSetting object that showList parsed earlier.
				if(isSelInt){
					qrcodeId=codeList.get(0).getId();
					codeAdapter.notifyDataSetChanged();
					lastSetting.setQrcode(codeList.get(0).getId());
				}
				else{
					// Replaces the lastSetting parsed by showList. The saved code and
					// mobile number are restored only when the saved code is still in the list.
					lastSetting = JSONObject.parseObject(data.getString("user_last_opt"), LastSetModel.class);
					if(lastSetting.getQrcode()!=null){
					for(CodeModel model:codeList){
						if( lastSetting.getQrcode().equals(model.getId())){
							qrcodeId=model.getId();
							topLayout.setVisibility(View.VISIBLE);
							hasCodeImage.setVisibility(View.VISIBLE);
							// The saved mobile number is restored only with a matching code, and
							// it comes back confirmed, with the phone icon shown and the finish
							// button selected.
							if(lastSetting.getMobile().length()>0){
								phoneEdit.setText(lastSetting.getMobile());
								hasPhoneImage.setVisibility(View.VISIBLE);
								finishButton.setSelected(true);
							}
							codeAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			}else{
				if(codePage==1){
					uploadCodeNoImage.setVisibility(View.VISIBLE);
					codeListLayout.setVisibility(View.GONE);
				}
			}

		} else if (json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showError(T response) {
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code") == 0) {
			dismissProgress();
			// A delete reply for photoList[adIndex]; if that picture was the current advert, the
			// advert preview image is replaced.
			if(currentAd.getId().equals(photoList.get(adIndex).getId())){
				ImageUtil.displayItmoImage("ff",advertImage);
			}
			photoList.remove(adIndex);
			// Removing the last picture brings back the upload prompt and hides the list and
			// preview link.
			if (photoList.size() <= 0){
			uploadPhotoNoImage.setVisibility(View.VISIBLE);
			photoDetailText.setVisibility(View.GONE);
			photoListLayout.setVisibility(View.GONE);
			}
			photoAdapter.notifyDataSetChanged();

		} else if (json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showEmpty(T response) {
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code") == 0) {
			dismissProgress();
			// A delete reply for codeList[codeIndex]; if that code was selected, its icon is
			// hidden, and topLayout is kept while the phone icon shows.
			if(qrcodeId.equals(codeList.get(codeIndex).getId())){
				if (hasPhoneImage.getVisibility()==View.VISIBLE) {
					hasCodeImage.setVisibility(View.GONE);
				}else{
					topLayout.setVisibility(View.GONE);
					hasCodeImage.setVisibility(View.GONE);
				}
			}
			codeList.remove(codeIndex);
			// Removing the last code hides the code icon and brings back the upload prompt.
			if (codeList.size() <= 0){
				if (hasPhoneImage.getVisibility()==View.VISIBLE) {
					hasCodeImage.setVisibility(View.GONE);
				}else{
					topLayout.setVisibility(View.GONE);
					hasCodeImage.setVisibility(View.GONE);
				}
				uploadCodeNoImage.setVisibility(View.VISIBLE);
				codeListLayout.setVisibility(View.GONE);
			}
			codeAdapter.notifyDataSetChanged();

		} else if (json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}


	}

	@Override
	public void showLoading(T response) {



	}

	@Override
	public void hideLoading(T response) {
		// Dismissed before parsing so the share progress indicator closes whatever the reply code
		// is.
		dismissProgress();
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code") == 0) {
			JSONObject data = JSONObject.parseObject( json.getString("Data"));
			// Data is parsed from its string form, then the share links, cover, intro, title and
			// URL are read from it.
			shareUrlModel=JSONObject.parseObject(data.getString("shareUrls"),ShareUrlModel.class);
			 shareCover=data.getString("cover");
			 shareIntro=data.getString("intro");
			 shareTitle=data.getString("title");
			 shareUrl=data.getString("url");
			Intent intent=new Intent(this,WebViewActivity.class);
			intent.putExtra("id", articleId);
			intent.putExtra("url", shareUrl);
			intent.putExtra("share_url", shareUrlModel);
			intent.putExtra("title", shareTitle);
			intent.putExtra("Data", shareIntro);
			intent.putExtra("share_img", shareCover);
			// The cover is passed under three keys, the ones the receiving screen may read.
			intent.putExtra("img",shareCover);
			intent.putExtra("img_url",shareCover);
			startActivity(intent);
			overridePendingTransition(R.anim.fade,R.anim.hold);
		} else if (json.getInteger("Code") == 9) {
			ToastUtils.showReloginDialog(this);
		}
	}
	@Override
	public void showMessage(T response) {
	}

	@Override
	public void onEvent(int eventCode, Object... params) {
		// Event code 8 closes this screen.
		if (eventCode == 8) {
			finish();
		}
	}

	/**
	 * 调用图片剪辑程序
	 */
	private void cropImage(int aspectX, int aspectY) {
		// The crop screen reads the temp photo file written by the album copy or the camera, and
		// its result returns as requestCrop.
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", StoragePaths.getTempPhotoFile(this).getPath());
		intent.putExtra("scale", true);
		intent.putExtra("equality", false);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		startActivityForResult(intent, requestCrop);
	}

	private class NewWebViewClient extends WebViewClient {
		//重写这个方法后，点文章的链接就不会在浏览器中显示打开，而是在WebView中打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each link in the same view and returns true so navigation stays in-app.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 获取系统自带相机拍摄的照片
	 */
	private void openCamera() {
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// Writes to the temp photo file when external storage is mounted, else to
			// InternalStorageContentProvider's URI; if no app handles the intent, the exception is
			// caught and nothing else happens.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri
					.fromFile(StoragePaths.getTempPhotoFile(this)) : InternalStorageContentProvider.CONTENT_URI);
			intent.putExtra("return-data", true);
			startActivityForResult(intent,requestCapture);

		} catch (ActivityNotFoundException e) {

		}
	}

	class CodeAdapter extends BaseAdapter {

		final AdvertSettingActivity<T> activity = AdvertSettingActivity.this;

		/**上下文*/
		private Context context;

		/**二维码数据源*/
		private List<CodeModel> codes;

		boolean editMode = false;

		public CodeAdapter(Context context, List<CodeModel> codes) {
			this.context = context;
			// Keeps the activity's own codeList object, so the activity's in-place changes appear
			// after notifyDataSetChanged.
			this.codes = codes;
		}

		@Override
		public int getCount() {
			return this.codes.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the position itself, which onItemClick casts back to an int index into
			// codeList.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		public boolean isEditMode() {
			return editMode;
		}

		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final CodeModel code = codes.get(position);
			CodeViewHolder codeViewHolder = null;
			// Rows are inflated once and then recycled through the view holder in their tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_advert_setting_code, parent, false);
				codeViewHolder = new CodeViewHolder();
				codeViewHolder.coverImage = (ImageView) view.findViewById(R.id.iv_cover);
				codeViewHolder.selectImage = (ImageView) view.findViewById(R.id.iv_select);
				codeViewHolder.bgImage = (ImageView) view.findViewById(R.id.iv_bg);
				codeViewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(codeViewHolder);
			} else {
				codeViewHolder = (CodeViewHolder) view.getTag();
			}


				// Both branches set every visibility because a recycled row keeps its old state;
				// delete mode puts the delete icon on each tile, and otherwise only the tile
				// matching qrcodeId shows the check mark.
				if (editMode) {
					codeViewHolder.selectImage.setImageResource(R.drawable.icon_delete_white);
					codeViewHolder.selectImage.setVisibility(View.VISIBLE);
					codeViewHolder.bgImage.setVisibility(View.VISIBLE);
				} else {
					codeViewHolder.selectImage.setImageResource(R.drawable.icon_is_select_card);
					if (qrcodeId.equals(code.getId())) {
						codeViewHolder.selectImage.setVisibility(View.VISIBLE);
						codeViewHolder.bgImage.setVisibility(View.VISIBLE);
					} else {
						codeViewHolder.selectImage.setVisibility(View.GONE);
						codeViewHolder.bgImage.setVisibility(View.GONE);
					}
				}

			codeViewHolder.nameText.setText(code.getTitle());
			ImageUtil.displayItmoImage(code.getUrl(), codeViewHolder.coverImage);
			// A new listener is bound on each getView call so it carries the row's current code
			// and position.
			codeViewHolder.selectImage.setOnClickListener(new CodeClickListener(this, code, position));
			return view;
		}
	}

	class CodeViewHolder {
		ImageView coverImage;
		ImageView selectImage;
		ImageView bgImage;
		TextView nameText;
	}

	private class PhoneTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit un-confirms the number and hides the phone icon, hiding topLayout only if
			// the code icon is also hidden.
			finishButton.setSelected(false);
			if (hasCodeImage.getVisibility() == View.VISIBLE) {
				hasPhoneImage.setVisibility(View.GONE);
			} else {
				topLayout.setVisibility(View.GONE);
				hasPhoneImage.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	@Override
	public void callPhone() {
		// 用intent启动拨打电话
		Intent intent = new Intent(Intent.ACTION_CALL);
		// Dials the trimmed text as typed, without the display dashes; ACTION_CALL places the call
		// directly and needs the CALL_PHONE permission.
		intent.setData(Uri.parse("tel:"+phoneEdit.getText().toString().trim()));
		startActivity(intent);
	}

	@Override
	public void onUrlClicked(String url) {
		// Cleared first, so a rejected URL also drops any earlier override.
		adUrl="";
		if(url.indexOf("http://")==-1&&url.indexOf("https://")==-1){
			if(url.length()>0){
				ToastUtils.showShortText(this, "url不合法");
			}else{
				ToastUtils.showShortText(this, "url未做修改");
			}

		}else{
			adUrl=url;
			// The label preview reloads with the new URL only if it is open.
			if(labelWeb.getVisibility()==View.VISIBLE){
				labelWeb.loadUrl(adUrl);
			}

		}
	}


}
