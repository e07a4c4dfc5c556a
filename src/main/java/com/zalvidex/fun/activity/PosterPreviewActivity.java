/*
 * Shows a poster image loaded from the app's temporary photo file and lets the user share it
 * through the Umeng share SDK. Tapping the header share icon opens a full-screen popup with two
 * routes: share the bare image with the intent's title, or enter a title and text, upload the
 * poster to get per-platform links, then share with those links. The upload result comes back
 * through showPlatformResult, which stores the links and opens the platform chooser. Both routes
 * meet in onClick's platform cases, which use the shareType field to pick plain image sharing or
 * link sharing.
 */
package com.zalvidex.fun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.SharePlatformView;
import com.zalvidex.fun.model.ShareUrlModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.ShareRequester;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.SharePopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/***
 * 海报预览界面
 * 
 */
public class PosterPreviewActivity<T> extends BaseActivity<T> implements
		OnClickListener, SharePlatformView<T> {
	private ImageView backButton, shareButton, posterView;
	private TextView titleView, contentResidues, titleResidues, okButton;
	private ShareRequester<T> httpRequester;
	private EditText contentEdit, titleEdit;
	private SharePopup shareDialog;
	private LinearLayout shareUrlLayout;
	/**
	 * 0 means image-only sharing and 1 means link sharing; it starts at 0 and is set by the album
	 * and OK clicks.
	 */
	private int shareType;
	private ShareResultListener shareCallback;
	private UMImage shareImage;
	View popupView;
	PopupWindow popupWindow;
	private Bitmap posterBitmap;
	/**
	 * Per-platform share links from a successful upload; once set, OK opens the platform chooser
	 * directly without uploading again.
	 */
	private ShareUrlModel shareUrls;
	private String shareTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster_preview);
		// Views must be bound here before the next call, which sets the image into posterView.
		onPause2();
		onResume2();
	}

	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		shareButton = (ImageView) findViewById(R.id.iv_right);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		posterView = (ImageView) findViewById(R.id.iv_poster);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.icon_share_article);
		titleView.setText(getText(R.string.user_setting_poster));
		ViewUtils.applyPressEffect(shareButton);
	}

	@Override
	public void onResume2() {
		shareDialog = new SharePopup(this, PosterPreviewActivity.this);
		shareCallback = new ShareResultListener(PosterPreviewActivity.this);
		httpRequester = new ShareRequester<T>(PosterPreviewActivity.this, this);
		shareTitle = getIntent().getStringExtra("title");
		// Decodes the temp photo and scales it by sampling toward 1280 by 720; the bitmap is
		// reused for every UMImage and recycled in onDestroy.
		posterBitmap = ImageUtil.compressBitmapBySample(BitmapFactory
				.decodeFile(StoragePaths.getTempPhotoFile(
						PosterPreviewActivity.this).getPath()), 1280, 720);
		posterView.setImageBitmap(posterBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Image-only route: opens the platform chooser and marks shareType 0 so the platform cases
		// share the bitmap with shareTitle.
		case R.id.tv_album:
			shareDialog.showAtLocation(findViewById(R.id.iv_right),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			shareImage = new UMImage(PosterPreviewActivity.this, posterBitmap);
			// popupWindow exists only after showPopup ran, which happens when the header share
			// icon is tapped.
			popupWindow.dismiss();
			shareType = 0;
			break;
		// Only reveals the title and content fields and the OK button; nothing is sent until OK is
		// tapped.
		case R.id.tv_take:
			shareUrlLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_cancel:
			popupWindow.dismiss();
			break;
		case R.id.tv_ok:
			// Links from an earlier upload are reused, and shareType keeps whatever value it last
			// had.
			if (shareUrls != null) {
				shareDialog.showAtLocation(findViewById(R.id.iv_right),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				shareImage = new UMImage(PosterPreviewActivity.this,
						posterBitmap);
				popupWindow.dismiss();
			} else if (contentEdit.getText().toString().length() > 0
					&& titleEdit.getText().toString().length() > 0) {
				popupWindow.dismiss();
				// The QQ argument is only passed along with the request and handed back to
				// showPlatformResult.
				uploadPoster(SHARE_MEDIA.QQ);
				shareType = 1;
			} else {
				ToastUtils
						.showShortText(PosterPreviewActivity.this, "分享标题和分享内容语不能为空");
			}
			break;
		case R.id.iv_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.iv_right:
			showPopup();
			break;
		case R.id.tv_share_weixin:
			// With shareType 1 the platform link comes from shareUrls, so this branch expects a
			// successful upload to have run first.
			if (shareType == 0) {
				new ShareAction(PosterPreviewActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareCallback).withMedia(shareImage).withTitle(shareTitle)
						.share();
			} else {
				shareWithContent(SHARE_MEDIA.WEIXIN, shareImage,
						shareUrls.getWxfriend(), contentEdit.getText()
								.toString(), titleEdit.getText().toString());
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_wechat:
			if (shareType == 0) {
				new ShareAction(PosterPreviewActivity.this)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareCallback)
						.withMedia(shareImage).withTitle(shareTitle).share();
			} else {
				shareWithContent(SHARE_MEDIA.WEIXIN_CIRCLE, shareImage,
						shareUrls.getWeixin(), contentEdit.getText()
								.toString(), titleEdit.getText().toString());
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_qq:
			if (shareType == 0) {
				new ShareAction(PosterPreviewActivity.this)
						.setPlatform(SHARE_MEDIA.QQ).setCallback(shareCallback)
						.withMedia(shareImage).withTitle(shareTitle).share();
			} else {
				shareWithContent(SHARE_MEDIA.QQ, shareImage,
						shareUrls.getQq(), contentEdit.getText().toString(),
						titleEdit.getText().toString());
			}
			shareDialog.dismiss();
			break;
		// QZONE and SINA pass shareTitle as text rather than as a title in the image-only branch.
		case R.id.tv_share_zone:
			if (shareType == 0) {
				new ShareAction(PosterPreviewActivity.this)
						.setPlatform(SHARE_MEDIA.QZONE).setCallback(shareCallback)
						.withMedia(shareImage).withText(shareTitle).share();
			} else {
				shareWithContent(SHARE_MEDIA.QZONE, shareImage,
						shareUrls.getQqzone(), contentEdit.getText()
								.toString(), titleEdit.getText().toString());
			}
			shareDialog.dismiss();
			break;
		case R.id.tv_share_weibo:
			if (shareType == 0) {
				new ShareAction(PosterPreviewActivity.this)
						.setPlatform(SHARE_MEDIA.SINA).setCallback(shareCallback)
						.withMedia(shareImage).withText(shareTitle).share();
			} else {
				shareWithContent(SHARE_MEDIA.SINA, shareImage,
						shareUrls.getWeibo(), contentEdit.getText()
								.toString(), titleEdit.getText().toString());
			}
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Sina gets one text with the link appended, for example content "Hi" and url "u" give "Hi"
	 * followed by "u"; other platforms get the link as the target URL with separate title and
	 * text.
	 */
	private void shareWithContent(SHARE_MEDIA share_media,
			UMImage shareImage, String url, String content,
			String title) {
		if (share_media == SHARE_MEDIA.SINA) {
			new ShareAction(PosterPreviewActivity.this)
					.setPlatform(SHARE_MEDIA.SINA).setCallback(shareCallback)
					.withMedia(shareImage)
					.withText(content + url).share();
		} else {
			new ShareAction(PosterPreviewActivity.this)
					.setPlatform(share_media).setCallback(shareCallback)
					.withMedia(shareImage).withText(content)
					.withTargetUrl(url).withTitle(title).share();
		}

	}

	/**
	 * Builds the signed upload request; the reply arrives through showPlatformResult, which also
	 * closes the progress dialog.
	 */
	private void uploadPoster(SHARE_MEDIA share_media) {
		showProgress("正在生成链接");
		// Refreshes the shared current user before reading the token below.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", AppUtils.getPackageInfo2(this).versionName);
		params.put("title", titleEdit.getText().toString());
		params.put("intro", contentEdit.getText().toString());
		// Compresses the same temp file that was previewed and sends it as Base64 at quality 100.
		params.put("image", BitmapUtils.compressFileToBase64(
				StoragePaths.getTempPhotoFile(PosterPreviewActivity.this)
						.getPath(), 720, 1280, 100));
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowTimestamp());
		// Reads the token from the stored "user" object, so a user must have been saved before
		// uploading.
		params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken());
		// The signature is computed over the map before the "sign" key is added, so it covers
		// every other parameter but not itself.
		params.put("sign", SignUtils.sign(params));
		httpRequester.fetchWithShare("https://api.poster-service.example/App/V2/Poster/uploadPicture", params,
				(Class<T>) String.class, share_media);
	}

	@Override
	public void showPlatformResult(T object, SHARE_MEDIA share_media) {
		// The reply is expected as JSON text with an integer "Code" and, on success, a "Data"
		// string that holds "shareUrls".
		JSONObject parser = JSONObject.parseObject(object.toString());
		dismissProgress();
		// Code 0 stores the links and opens the chooser; code 9 asks the user to log in again; any
		// other code only closes the progress dialog.
		if (parser.getInteger("Code").intValue() == 0) {
			parser = JSONObject.parseObject(parser.getString("Data"));
			shareUrls = JSONObject.parseObject(parser.getString("shareUrls"),
					ShareUrlModel.class);
			shareDialog.showAtLocation(findViewById(R.id.iv_right),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			shareImage = new UMImage(PosterPreviewActivity.this, posterBitmap);
		} else if (parser.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(PosterPreviewActivity.this);
		}

	}

	@Override
	public void onEvent(int type, Object... objects) {
		switch (type) {
		// Event type 8 finishes with RESULT_OK, while the back button finishes with
		// RESULT_CANCELED.
		case 8:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share SDK needs the result forwarded so it can finish the pending share callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops a second recycle and lets the field be cleared safely.
		if (posterBitmap != null && !posterBitmap.isRecycled()) {
			posterBitmap.recycle();
			posterBitmap = null;
		}
	}

	/**
	 * Each call inflates a new popup and rebinds the edit fields, so any text typed in an earlier
	 * popup is not kept.
	 */
	private void showPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) PosterPreviewActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.layout_pop_poster,
				null);
		TextView album = (TextView) popupView.findViewById(R.id.tv_album);
		TextView take = (TextView) popupView.findViewById(R.id.tv_take);
		TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		okButton = (TextView) popupView.findViewById(R.id.tv_ok);
		shareUrlLayout = (LinearLayout) popupView
				.findViewById(R.id.ll_share_url);
		titleResidues = (TextView) popupView
				.findViewById(R.id.tv_title_residues);
		contentResidues = (TextView) popupView
				.findViewById(R.id.tv_content_residues);
		contentEdit = (EditText) popupView
				.findViewById(R.id.et_share_contents);
		titleEdit = (EditText) popupView.findViewById(R.id.et_share_titles);
		album.setOnClickListener(this);
		take.setOnClickListener(this);
		cancel.setOnClickListener(this);
		cancel.setOnClickListener(this);
		okButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new ContentLimitWatcher());
		titleEdit.addTextChangedListener(new TitleLimitWatcher());
		// Fills the screen so the translucent background covers the whole activity behind the
		// popup.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable lets the edit fields take keyboard input; with ADJUST_RESIZE the popup shrinks
		// to stay above the keyboard.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// semi-transparent black backdrop
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

		popupView.setOnTouchListener(new PosterPreviewTouchListener(
				PosterPreviewActivity.this));
		popupWindow.showAtLocation((View) findViewById(R.id.iv_back),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * Caps the share content at 40 characters and shows how many remain.
	 */
	private class ContentLimitWatcher implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int maxLength = 40;// 最大长度

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the text reference so afterTextChanged can check the length against the limit.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Remaining count is maxLength minus current length, for example 40 minus 35 gives 5;
			// it goes negative while the text is over the limit.
			contentResidues.setText(String.valueOf(maxLength
					- s.length()));
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = contentEdit.getSelectionStart();
			editEnd = contentEdit.getSelectionEnd();
			// Over the limit, removes text from one character before the cursor up to the
			// selection end, then puts the shortened text back in the field.
			if (temp.length() > maxLength) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				contentEdit.setText(s);
				contentEdit.setSelection(tempSelection);

			}
		}

	}

	/**
	 * Same as ContentLimitWatcher but limits the title to 20 characters and updates titleResidues.
	 */
	private class TitleLimitWatcher implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int maxLength = 20;// 最大长度

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			titleResidues.setText(String.valueOf(maxLength - s.length()));
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = titleEdit.getSelectionStart();
			editEnd = titleEdit.getSelectionEnd();
			// For example, 21 characters with the cursor after the last one deletes range 20 to
			// 21, leaving 20.
			if (temp.length() > maxLength) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				titleEdit.setText(s);
				titleEdit.setSelection(tempSelection);

			}
		}

	}
}
