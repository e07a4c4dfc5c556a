/*
 * A form screen for creating or editing the user's name card: text fields, a trade picked in
 * another screen, a QR-code image picked and cropped from the gallery, and a show-or-hide toggle.
 * In edit mode, onCreate builds the views and then asks the server for the stored card. An edit
 * passed in the launching intent fills the fields right away. Pressing save validates the input,
 * fills defaults and sends a signed save request. The result handlers then open the next screen,
 * show a message or ask the user to log in again.
 */
package com.zalvidex.fun.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.JobModel;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.presenter.MultiDataRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.callback.AvatarView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import com.alibaba.fastjson.JSONObject;

/**
 * The request is built with this activity as both its context and its view, and the JSON string
 * results are read in showAvatar and setAvatar.
 */
public class UserCardSettingActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, AvatarView<T> {

	private ImageView backButton;
	private ImageView rightIcon;
	private TextView titleView;

	private TextView jobView;
	private LinearLayout codeLayout;
	private TextView saveButton;
	private ImageView codeImageView;
	private EditText nameView;
	private EditText companyView;
	private EditText postView;
	private EditText phoneView;
	private EditText emailView;
	private EditText serveView;
	private TextView contentResiduesView;
	private TextView titleResiduesView;
	private EditText shareContentView;
	private EditText shareTitleView;
	private ImageView toggleView;

	/**
	 * Starts empty and is sent as the QR-code value on save; it is replaced by a base64 string
	 * only when a newly cropped image is pending.
	 */
	String imagePath = "";
	/**
	 * Template number from the "num" extra, 0 when absent; setAvatar opens a preview screen only
	 * for values 1 to 3.
	 */
	private int cardStyle;

	private final int pickRequestCode = 1;

	private final int jobRequestCode = 3;
	private int cropRequestCode = 4;
	/**
	 * Both flags are set from activity results and decide what saveCard is given: a fresh image to
	 * compress, and a trade id taken from the picker rather than from userInfo.
	 */
	private boolean imageChanged = false;
	private boolean jobChanged = false;

	private MultiDataRequest<T> request;

	private LinearLayout loadingLayout;
	private String backImageUrl = "";
	/**
	 * Stays empty for a new card and takes userInfo's id when an existing card is loaded, so the
	 * save request can tell the two apart.
	 */
	private String cardId = "";

	private JobModel selectedJob;
	/**
	 * Group and child positions in the trade list, with -1 meaning nothing chosen; they are sent
	 * to the picker so it can preselect, and the child index reads the chosen trade's id on save.
	 */
	private int selectedIndex = -1;
	private int selectedChildIndex = -1;
	private AlertDialog dialog;
	private int display;
	/**
	 * Taken from the "flag" extra; when true, onResume2 fetches the stored card instead of hiding
	 * the loading layout.
	 */
	private boolean isEdit;

	UserInfoModel userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_card_setting);
		initParams();
		// The order matters: onPause2 runs initView, and onResume2 then writes into loadingLayout
		// and the text fields, which would still be null if it ran first.
		onPause2();
		onResume2();
	}

	private void initParams() {
		request = new MultiDataRequest<T>(this, this);
		cardStyle = getIntent().getIntExtra("num", 0);
		isEdit = getIntent().getBooleanExtra("flag", false);
		backImageUrl = getIntent().getStringExtra("url");
		userInfo = (UserInfoModel) getIntent().getSerializableExtra("Data");
	}

	@Override
	public void onResume2() {
		// Edit mode reloads the current user first because the request needs that user's token,
		// then fetches the card while the loading layout stays visible.
		if (isEdit) {
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("version",
					AppUtils.getPackageInfo2(UserCardSettingActivity.this).versionName);
			map.put("appId", "Android");
			map.put("expire", "" + 1000);
			map.put("time", DateUtils.getNowCompactTimestamp());
			map.put("token", BaseApplication.currentUser.getToken());
			// The signature is computed over every other entry, so "sign" is added only after all
			// parameters, and it is not covered by itself.
			String sign = SignUtils.sign(map);
			map.put("sign", sign);
			request.fetch("http://app.example/App/V2/user/getNameCard", map,
					(Class<T>) String.class);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
		// Fields are filled only when the passed model has a trade id list; a model without one
		// leaves the form blank.
		if (userInfo != null) {
			if (userInfo.getTrade_ids() != null) {
				cardId = userInfo.getId();
				nameView.setText(userInfo.getName());
				companyView.setText(userInfo.getCompany_name());
				postView.setText(userInfo.getPost());
				jobView.setText(userInfo.getTrade_info());
				phoneView.setText(userInfo.getMobile());
				emailView.setText(userInfo.getEmail());
				serveView.setText(userInfo.getService());
				shareContentView.setText(userInfo.getIntro());
				shareTitleView.setText(userInfo.getTitle());
				// Only the first two entries are used, as group and child positions; a list
				// shorter than two keeps both indices at -1.
				if (userInfo.getTrade_ids().size() >= 2) {
					selectedIndex = userInfo.getTrade_ids().get(0);
					selectedChildIndex = userInfo.getTrade_ids().get(1);
				}
				ImageLoader.getInstance().displayImage(userInfo.getWxqrcode(), codeImageView,
						ImageUtil.getDefaultOptions(),
						new UserCardImageLoadListener(this));
			}
		}

	}

	/**
	 * Looks up every view, attaches the length watchers and click handlers, and sets the initial
	 * counters; it must run before anything touches these fields.
	 */
	private void initView() {

		loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
		backButton = (ImageView) findViewById(R.id.iv_back);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		jobView = (TextView) findViewById(R.id.tv_job);
		codeLayout = (LinearLayout) findViewById(R.id.rl_code);
		codeImageView = (ImageView) findViewById(R.id.iv_code);
		saveButton = (TextView) findViewById(R.id.tv_save);
		nameView = (EditText) findViewById(R.id.et_name);
		companyView = (EditText) findViewById(R.id.et_company);
		postView = (EditText) findViewById(R.id.et_post);
		phoneView = (EditText) findViewById(R.id.et_phone);
		emailView = (EditText) findViewById(R.id.et_email);
		serveView = (EditText) findViewById(R.id.et_serve);
		contentResiduesView = (TextView) findViewById(R.id.tv_content_residues);
		titleResiduesView = (TextView) findViewById(R.id.tv_title_residues);
		shareContentView = (EditText) findViewById(R.id.et_share_contents);
		shareTitleView = (EditText) findViewById(R.id.et_share_titles);
		toggleView = (ImageView) findViewById(R.id.iv_toggle);

		shareContentView.addTextChangedListener(new ContentLimitWatcher());
		shareTitleView.addTextChangedListener(new TitleLimitWatcher());

		titleView.setText(R.string.user_card);
		ViewUtils.applyPressEffect(saveButton);

		// The toggle starts selected, which save turns into display = 1.
		toggleView.setSelected(true);
		backButton.setOnClickListener(this);
		toggleView.setOnClickListener(this);
		jobView.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.icon_know_right);

		// Remaining characters are the limit minus the current length, for example 40 - 12 = 28
		// for a 12-character share text.
		contentResiduesView.setText(String.valueOf(40
				- shareContentView.getText().toString().length()));
		titleResiduesView.setText(String.valueOf(20
				- shareTitleView.getText().toString().length()));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_right:
			Intent intents = new Intent(UserCardSettingActivity.this,
					CommWebViewActivity.class);
			intents.putExtra("url", "http://app.example/help/helpCard.html");
			intents.putExtra("title", "名片帮助");
			startActivity(intents);
			UserCardSettingActivity.this.overridePendingTransition(
					R.anim.fade, R.anim.hold);
			break;
		case R.id.tv_save:
			String name = nameView.getText().toString().trim();
			String company = companyView.getText().toString().trim();
			String post = postView.getText().toString().trim();
			String job = jobView.getText().toString().trim();
			String phone = phoneView.getText().toString().trim();
			String email = emailView.getText().toString().trim();
			String serve = serveView.getText().toString().trim();
			String shareContents = shareContentView.getText().toString().trim();
			String shareTitles = shareTitleView.getText().toString().trim();
			// Phone and email are optional; a non-empty phone passes if it matches any one of the
			// mobile, landline or hotline checks, and a failure shows a toast and leaves the
			// switch without saving.
			if (phone.length() > 0) {
				if (!ScreenUtil.isMobileNumber(phone)
						&& !ScreenUtil.isLandlineNumber(phone)
						&& !ScreenUtil.isHotlineNumber(phone)) {
					ToastUtils.showShortText(this, "电话号码格式不正确");
					break;
				}
			}
			if (email.length() > 0) {
				if (!ScreenUtil.isEmailAddress(email)) {
					ToastUtils.showShortText(this, "邮箱格式不正确");
					break;
				}
			}
			// Empty share text, share title and service are replaced by fixed default strings
			// before sending.
			if (shareContents.length() <= 0) {
				shareContents = "提供趣转APP，让互联网营销更有效";
			}
			if (shareTitles.length() <= 0) {
				shareTitles = "这是我的趣转名片";
			}
			if (serve.length() <= 0) {
				serve = "提供趣转APP，让互联网营销更有效";
			}
			showProgress("正在更新信息...");
			// The flag is cleared before compressing, so a later save reuses the base64 already
			// held in imagePath rather than reading the temp file again.
			if (imageChanged) {
				imageChanged = false;
				imagePath = BitmapUtils.compressFileToBase64(StoragePaths
						.getTempPhotoFile(this).getPath(), 720, 1280, 100);
			}
			// The toggle's selected state becomes the display value: 1 when selected, 0 when not.
			if (toggleView.isSelected()) {
				display = 1;
			} else {
				display = 0;
			}
			// The trade id comes from the job just picked when jobChanged is set, is empty when
			// the job label is blank, and otherwise is the second entry of the loaded card's trade
			// ids.
			if (jobChanged) {
				saveCard(name, phone, company, post, email, imagePath, serve,
						shareTitles, shareContents, selectedJob.getChild()
								.get(selectedChildIndex).getId(), cardStyle,
						backImageUrl, display, cardId);
			} else if (job.length() <= 0) {
				saveCard(name, phone, company, post, email, imagePath, serve,
						shareTitles, shareContents, "", cardStyle,
						backImageUrl, display, cardId);
			} else {
				saveCard(name, phone, company, post, email, imagePath, serve,
						shareTitles, shareContents,
						String.valueOf(userInfo.getTrade_ids().get(1)),
						cardStyle, backImageUrl, display, cardId);
			}
			break;
		case R.id.rl_code:
			// The picked image comes back in onActivityResult under pickRequestCode.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
			break;
		case R.id.iv_toggle:
			// Turning display off asks first through a custom dialog whose buttons route back
			// through this same onClick; confirm clears the toggle and cancel keeps it. Turning it
			// back on needs no confirmation.
			if (toggleView.isSelected()) {
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				window.setContentView(R.layout.customdialog);
				TextView tv = (TextView) window.findViewById(R.id.tv_des);
				Button cancelBtn = (Button) window
						.findViewById(R.id.cancel_btn);
				Button confirmBtn = (Button) window
						.findViewById(R.id.confirm_btn);
				tv.setText(getString(R.string.card_toast));
				cancelBtn.setOnClickListener(this);
				confirmBtn.setOnClickListener(this);
				cancelBtn.setTextColor(getResources().getColor(R.color.blue));
				confirmBtn.setTextColor(getResources().getColor(R.color.gray));
			} else {
				toggleView.setSelected(true);
			}
			break;
		case R.id.tv_job:
			Intent intent2 = new Intent(UserCardSettingActivity.this,
					SelectJobActivity.class);
			// The "flag" extra is sent only while no trade has been picked on this screen.
			if (!jobChanged) {
				intent2.putExtra("flag", true);
			}
			intent2.putExtra("selects", selectedIndex);
			intent2.putExtra("childSelects", selectedChildIndex);
			startActivityForResult(intent2, jobRequestCode);
			UserCardSettingActivity.this.overridePendingTransition(R.anim.fade,
					R.anim.hold);
			break;
		case R.id.cancel_btn:
			dialog.dismiss();
			break;
		case R.id.confirm_btn:
			toggleView.setSelected(false);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked image is copied into the shared temp photo file, and both streams are closed
		// in the finally block even if the copy fails.
		if (pickRequestCode == requestCode && RESULT_OK == resultCode) {
			try {
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(
							StoragePaths.getTempPhotoFile(this));
					StoragePaths.copyStream(inputStream, fileOutputStream);
				} finally {
					StoragePaths.closeQuietly(fileOutputStream);
					StoragePaths.closeQuietly(inputStream);
				}

				// The crop screen works on the same temp file with a 1:1 aspect, and its result
				// returns under cropRequestCode.
				Intent intent = new Intent(this, CropImage.class);
				intent.putExtra(
						CropImage.IMAGE_PATH,
						StoragePaths.getTempPhotoFile(UserCardSettingActivity.this)
								.getPath());
				intent.putExtra(CropImage.SCALE, true);
				intent.putExtra("equality", false);
				intent.putExtra(CropImage.ASPECT_X, 1);
				intent.putExtra(CropImage.ASPECT_Y, 1);
				startActivityForResult(intent, cropRequestCode);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShortText(UserCardSettingActivity.this, "图片读取失败");
			}
		} else if (cropRequestCode == requestCode && RESULT_OK == resultCode) {
			final String path = StoragePaths.getTempPhotoFile(
					UserCardSettingActivity.this).getPath();
			// The cropped file is decoded and shown as a circular bitmap, and the full bitmap is
			// checked for a QR code, with a toast if none is found; it is recycled only after both
			// uses.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (null != bitmap) {
				Bitmap roundBitmap = ImageUtil.toCircleBitmap(bitmap);
				codeImageView.setImageBitmap(roundBitmap);
				if (ImageUtil.decodeQrCode(bitmap) == null) {
					ToastUtils.showShortText(UserCardSettingActivity.this, "未识别到二维码");
				}
				bitmap.recycle();
			}
			// Set even when decoding returned null, so save will still compress whatever the temp
			// file holds.
			imageChanged = true;
		} else if (jobRequestCode == requestCode && RESULT_OK == resultCode) {
			// Stores the picked job and both positions, and labels the field as "group title/child
			// title" using the child index just returned.
			jobChanged = true;
			selectedJob = (JobModel) data.getSerializableExtra("Data");
			selectedIndex = data.getIntExtra("selects", -1);
			selectedChildIndex = data.getIntExtra("childSelects", -1);
			jobView.setText(selectedJob.getTitle()
					+ "/"
					+ selectedJob.getChild().get(selectedChildIndex).getTitle());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the save parameters, where i is sent as template_id and wxqrcode carries imagePath,
	 * adds the common version, app, expiry, time and token fields, signs them and sends them with
	 * fetchSecond.
	 */
	public void saveCard(String name, String mobile, String companyName,
			String post, String email, String wxqrcode, String service,
			String title, String intro, String tradeId, int i, String url,
			int display, String id) {
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("mobile", mobile);
		map.put("company_name", companyName);
		map.put("post", post);
		map.put("email", email);
		map.put("wxqrcode", wxqrcode);
		map.put("service", service);
		map.put("title", title);
		map.put("intro", intro);
		map.put("trade_id", tradeId);
		map.put("back_image_url", url);
		map.put("id", id);
		map.put("template_id", String.valueOf(i));
		map.put("display", String.valueOf(display));
		map.put("version",
				AppUtils.getPackageInfo2(UserCardSettingActivity.this).versionName);
		map.put("appId", "Android");
		map.put("expire", "" + 1000);
		map.put("time", DateUtils.getNowCompactTimestamp());
		map.put("token", BaseApplication.currentUser.getToken());
		// As in onResume2, the signature must come after every other entry so that the server can
		// check it against the full parameter set.
		String sign = SignUtils.sign(map);
		map.put("sign", sign);
		request.fetchSecond("http://app.example/App/V2/NameCard/saveNameCard",
				map, (Class<T>) String.class);
	}

	@Override
	public void onEvent(int type, Object... args) {
		switch (type) {
		// Event type 8 closes this screen; every other type is ignored.
		case 8:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause2() {

		// Only builds the views; onCreate calls it directly before onResume2.
		initView();
	}

	@Override
	public void showAvatar(T result) {
		loadingLayout.setVisibility(View.GONE);
		JSONObject jsonParser = JSONObject.parseObject(result.toString());
		// Code 0 with a Data value other than "[]" means a stored card exists, so it is opened in
		// UserCardActivityTow and this screen closes. Code 0 with "[]" leaves the blank form, and
		// code 9 asks the user to log in again.
		if (0 == jsonParser.getInteger("Code").intValue()) {
			String JsonData = jsonParser.getString("Data");
			// "[]" is the empty-array form of Data and is taken to mean there is no stored card.
			if (!JsonData.equals("[]")) {
				UserInfoModel userInfo = JSONObject.parseObject(
						JsonData.toString(), UserInfoModel.class);
				Intent in = new Intent(this, UserCardActivityTow.class);
				in.putExtra("Data", userInfo);
				startActivity(in);
				UserCardSettingActivity.this.overridePendingTransition(
						R.anim.fade, R.anim.hold);
				finish();
			}
		} else if (9 == jsonParser.getInteger("Code").intValue()) {

			ToastUtils.showReloginDialog(this);

		}
	}

	@Override
	public void setAvatar(T result) {
		dismissProgress();
		JSONObject jsonParser = JSONObject.parseObject(result.toString());
		ToastUtils.showShortText(this, jsonParser.getString("Msg"));
		// The server message is shown for every code. On code 0 the returned card picks a preview
		// screen by cardStyle, is broadcast as event 24, is set as this screen's result, and the
		// preview opens before this screen closes.
		if (0 == jsonParser.getInteger("Code").intValue()) {
			UserInfoModel userInfo = JSONObject.parseObject(
					jsonParser.getJSONObject("Data").toString(), UserInfoModel.class);

			Intent intent = null;
			if (cardStyle == 1) {
				intent = new Intent(this, CardOfStyleOnePreviewActivity.class);
			} else if (cardStyle == 2) {
				intent = new Intent(this, CardOfStyleTwoPreviewActivity.class);
			} else if (cardStyle == 3) {
				intent = new Intent(this, CardOfStyleThreePreviewActivity.class);
			}
			intent.putExtra("Data", userInfo);
			intent.putExtra("come", 1);
			// The event is dispatched before finish so that screens listening for type 24 get the
			// saved card.
			EventDispatcher.getInstance().dispatchEvent(24, userInfo);
			setResult(RESULT_OK, new Intent().putExtra("Data", userInfo));
			startActivity(intent);
			UserCardSettingActivity.this.overridePendingTransition(R.anim.fade,
					R.anim.hold);
			finish();
		} else if (9 == jsonParser.getInteger("Code").intValue()) {
			ToastUtils.showReloginDialog(this);
		}

	}

	@Override
	public void clearAvatar(T result) {

	}

	/**
	 * Background task that loads the image at imageUri, saves it into the temp photo file,
	 * recycles the bitmap and then opens ClipPictureActivity with the stored width and height
	 * under cropRequestCode.
	 */
	private class CropImageTask extends AsyncTask<Integer, Integer, String> {

		private Uri imageUri;
		private int width;
		private int height;

		protected String prepareImage(Integer... params) {
			Bitmap bitmap = BitmapUtils.loadBitmapFromUri(
					UserCardSettingActivity.this, imageUri);

			try {
				BitmapUtils.saveBitmap(bitmap, StoragePaths
						.getTempPhotoFile(UserCardSettingActivity.this)
						.getPath(), 100);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return null;
		}

		public CropImageTask(Uri startUserImageUri, int width, int height) {
			this.imageUri = startUserImageUri;
			this.height = height;
			this.width = width;
		}

		@Override
		protected String doInBackground(Integer... params) {
			return prepareImage(params);
		}

		@Override
		protected void onPostExecute(String result) {
			startClip(result);
		}

		protected void startClip(String path) {
			Intent intent = new Intent();
			intent.putExtra("wigth", width);
			intent.putExtra("hight", height);
			intent.setClass(UserCardSettingActivity.this,
					ClipPictureActivity.class);
			startActivityForResult(intent, cropRequestCode);
			dismissProgress();
		}
	}

	/**
	 * Caps the share text at 40 characters and keeps its remaining-count label in step with each
	 * edit.
	 */
	private class ContentLimitWatcher implements TextWatcher {
		private int selectionStart;
		private int selectionEnd;
		private CharSequence lastText;
		private final int maxLength = 40;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The label shows the limit minus the new length, and goes negative while the text is
			// over the limit, until afterTextChanged trims it.
			contentResiduesView.setText(String.valueOf(maxLength - s.length()));
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = shareContentView.getSelectionStart();
			selectionEnd = shareContentView.getSelectionEnd();
			// When lastText is longer than the limit, the one character before the cursor is
			// removed. For example, with the cursor at 41 after typing past 40, delete(40, 41)
			// drops that character and the cursor is set back to 40.
			if (lastText.length() > maxLength) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart - 1;
				shareContentView.setText(s);
				shareContentView.setSelection(tempSelection);
			}
		}
	}

	/**
	 * Same trimming as ContentLimitWatcher, applied to the share title with a 20-character limit
	 * and titleResiduesView as its counter.
	 */
	private class TitleLimitWatcher implements TextWatcher {
		private int selectionStart;
		private int selectionEnd;
		private CharSequence lastText;
		private final int maxLength = 20;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			titleResiduesView.setText(String.valueOf(maxLength - s.length()));
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = shareTitleView.getSelectionStart();
			selectionEnd = shareTitleView.getSelectionEnd();
			if (lastText.length() > maxLength) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart - 1;
				shareTitleView.setText(s);
				shareTitleView.setSelection(tempSelection);
			}
		}
	}
}
