/*
 * Runs the user settings screen: it shows the cache size, clears the image loader caches, checks
 * for updates, opens the app market page, shares the app through a popup, and asks through one
 * confirm dialog either to rebind or to log out. onCreate builds the dialogs, then calls onPause2
 * to look up the views and wire each row to onClick, then calls onResume2 to fill the cache label
 * and start a background update check. The unbind flag, set in onClick, tells callPhone which
 * action the dialog's confirm stands for. onActivityResult closes this screen when the rebind
 * screen started by callPhone returns RESULT_OK.
 */
package com.zalvidex.fun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.UpdateProperty;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.util.AppUpdater;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.FileSizeUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.CallDialog;
import com.zalvidex.fun.widget.CallDialog.CallDialogListener;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SettingActivity<T> extends BaseActivity<T> implements View.OnClickListener,CallDialogListener {

	private ImageView backIcon;
	private ImageView warningIcon;
	private TextView titleText,cacheText;
	private LinearLayout aboutLayout,cleanLayout,updateLayout,unbindLayout,gradeLayout,recommendLayout,exitLayout;
	private CallDialog confirmDialog;
	private SharePopup sharePopup;
	/**
	 * Built from the logo only when the recommend row opens the share popup; every share case
	 * reads it, so a share before that would get null media.
	 */
	private UMImage shareImage;
	private ShareResultListener shareListener;
	private boolean unbind = false;
	TextView messageText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initDialogs();
		// Must run before onResume2, which writes to warningIcon and cacheText and would otherwise
		// hit null views.
		onPause2();
		onResume2();
	}
	
	private void initDialogs(){
		shareListener = new ShareResultListener(this);
		confirmDialog = new CallDialog(this);
		confirmDialog.setCallDialogListener(this);
		sharePopup = new SharePopup(this, this);
	}
	@Override
	public void onPause2() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		warningIcon = (ImageView) findViewById(R.id.iv_warning);
		titleText = (TextView) findViewById(R.id.tv_center_title);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
		cleanLayout = (LinearLayout) findViewById(R.id.ll_clean);
		exitLayout = (LinearLayout) findViewById(R.id.ll_exit);
		updateLayout = (LinearLayout) findViewById(R.id.ll_updata);
		unbindLayout = (LinearLayout) findViewById(R.id.ll_unbind);
		gradeLayout = (LinearLayout) findViewById(R.id.ll_grade);
		recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
		cacheText = (TextView) findViewById(R.id.tv_data);
		messageText = (TextView)findViewById(R.id.tv_messagge);
		titleText.setText(getText(R.string.user_setting));
		backIcon.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		unbindLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
	}

	@Override
	public void onResume2() {
		// The size is measured twice, once for this test and once for the label. The warning icon
		// is made visible here but never hidden here, so with no cache it keeps whatever
		// visibility the layout gives it.
		if((FileSizeUtils.getFileSizeInUnit(StoragePaths.getCacheDirectory(SettingActivity.this).getPath(), 3)>= 1)){
			warningIcon.setVisibility(View.VISIBLE);
			cacheText.setText("当前缓存"+FileSizeUtils.getFileSizeInUnit(StoragePaths.getCacheDirectory(SettingActivity.this).getPath(), 3)+"M");
		}else{
			cacheText.setText("没有缓存");
		}
		// handler is already set when this runs because field initializers execute during
		// construction, before onCreate. setShowDialog(false) is called only after checkUpdate has
		// started.
		AppUpdater appUpdater = new AppUpdater(SettingActivity.this, new UpdateProperty(SettingActivity.this), handler);
		appUpdater.checkUpdate();
		appUpdater.setShowDialog(false);
	}
	/**
	 * Handed to the AppUpdater in onResume2 so that results from the automatic check come back to
	 * this activity.
	 */
	private Handler handler = new SettingHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_unbind:
			// Tells callPhone this dialog is for rebinding, not logout. The flag is cleared
			// when the rebind is confirmed or the logout row is tapped.
			unbind = true;
			confirmDialog.show();
			confirmDialog.setMessage("是否重新绑定微信？");
			break;
		case R.id.ll_about:
			Intent aboutIntent = new Intent(SettingActivity.this,AboutActivity.class);
			startActivity(aboutIntent);
			SettingActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.ll_updata:
			// The manual check passes no handler, unlike the one in onResume2, and marks itself
			// manual after checkUpdate.
			AppUpdater appUpdater = new AppUpdater(this, new UpdateProperty(this));
			appUpdater.checkUpdate();
			appUpdater.setManualCheck(true);
			break;
		case R.id.ll_grade:
			// The progress stays up when the market opens; onPause dismisses it once the market
			// activity covers this screen.
			showProgress(getString(R.string.xlistview_header_hint_loading));
			Uri uri = Uri.parse("market://details?id="+getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW,uri);
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // Checks that some installed app can handle the market URI, so startActivity is never
	        // called without a target.
	        boolean mardetExists = getPackageManager().queryIntentActivities(i, 0).size()>0;
	        if (mardetExists) {
	            startActivity(i);
	        } else {
	        	dismissProgress();
	        	ToastUtils.showShortText(SettingActivity.this, "请先下载手机应用市场...");
	        }
			break;
		case R.id.ll_recommend:
			// The share buttons live in this popup; their clicks are handled by the tv_share cases
			// below, each of which dismisses the popup.
			sharePopup.showAtLocation(findViewById(R.id.ll_recommend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			Bitmap bitmap = ImageUtil.decodeResource(SettingActivity.this, R.drawable.icon_logo);
			shareImage = new UMImage(SettingActivity.this, bitmap);
			break;
		case R.id.ll_clean:
			
			// Uses the same size test as onResume2. After clearing, the label and icon are reset
			// without measuring again.
			if((FileSizeUtils.getFileSizeInUnit(StoragePaths.getCacheDirectory(SettingActivity.this).getPath(), 3)>= 1)){
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				ToastUtils.showShortText(SettingActivity.this, "清除缓存成功");
				cacheText.setText("没有缓存");
				warningIcon.setVisibility(View.GONE);
			} else {
				ToastUtils.showShortText(SettingActivity.this, "没有缓存");
			}
			break;
		case R.id.tv_share_weixin:
			new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
			.setCallback(shareListener).withMedia(shareImage).withText(getText(R.string.share_content).toString())
			.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvidex.fun").withTitle(getString(R.string.share_title)).share();
			sharePopup.dismiss();
			break;
		case R.id.tv_share_wechat:
			sharePopup.dismiss();
			new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(shareListener).withMedia(shareImage).withText(getText(R.string.share_content).toString())
			.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvidex.fun").withTitle(getString(R.string.share_title)).share();
			break;
		case R.id.tv_share_qq:
			 sharePopup.dismiss();
			 new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.QQ)
			 .setCallback(shareListener).withMedia(shareImage).withText(getText(R.string.share_content).toString())
			 .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvidex.fun").withTitle(getString(R.string.share_title)).share();
			break;
		case R.id.tv_share_zone:
			sharePopup.dismiss();
			new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.QZONE)
			.setCallback(shareListener).withMedia(shareImage).withText(getText(R.string.share_content).toString())
			.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvidex.fun").withTitle(getString(R.string.share_title)).share();
			break;
		case R.id.tv_share_weibo:
			sharePopup.dismiss();
			// Weibo gets the link appended to the text instead of a target URL and title.
			new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.SINA)
			.setCallback(shareListener).withMedia(shareImage).withText(getText(R.string.share_content).toString()+
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvidex.fun").share();
			break;
			
		// Clearing the flag makes the next confirm in callPhone log out, even if a rebind dialog
		// was opened before.
		case R.id.ll_exit:
			unbind = false;
			confirmDialog.show();
			confirmDialog.setMessage("确定退出当前帐号");
			break;
		}
		
	}

	/**
	 * Confirm callback of confirmDialog. With unbind set it opens the bind screen with request
	 * code 2 and leaves this screen open until onActivityResult. Otherwise it logs out: it clears
	 * the caches when the same size test passes, clears the user in memory and in the saved "user"
	 * object, opens the login screen, dispatches event 9 with no arguments, and finishes.
	 */
	@Override
	public void callPhone() {
		if(unbind){
			// Reset first so that a later confirm defaults to logout.
			unbind = false;
			Intent intent = new Intent(SettingActivity.this, BindPlatformdActivity.class);
			intent.putExtra("flag", true);
			startActivityForResult(intent, 2);
			SettingActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
		}else{
			if((FileSizeUtils.getFileSizeInUnit(StoragePaths.getCacheDirectory(SettingActivity.this).getPath(), 3)>= 1)){
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
			}
			BaseApplication.currentUser = null;
			AppUtils.saveObject((Serializable) null, "user");
			Intent intent = new Intent(SettingActivity.this, EnterpriseLoginActivity.class);
			startActivity(intent);
			EventDispatcher.getInstance().dispatchEvent(9, new Object[0]);
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissProgress();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 将结果交给分享SDK处理 */ 
		UMShareAPI.get(SettingActivity.this).onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the rebind screen from callPhone. A successful rebind passes RESULT_OK
		// on to this screen's caller and closes; any other result leaves the settings screen open.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
		
}
