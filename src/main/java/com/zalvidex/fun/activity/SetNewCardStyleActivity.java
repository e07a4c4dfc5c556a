/*
 * Lets the user pick a poster background for one of three card styles on a rotating switch, then
 * continue to UserCardSettingActivity. On start it shows the default images and requests the
 * background list; showChoices fills the horizontal list and applies the first cover to all three
 * style backgrounds. Alternatively, a photo from the album or camera goes to a shared temp file,
 * is cropped, and is shown on all three backgrounds with the custom flags set. Next either passes
 * the selected cover URL directly or, for a custom background, captures the style view, uploads
 * it, and passes the returned url from onRefresh. When the settings screen returns RESULT_OK, this
 * activity finishes with RESULT_OK too.
 */
package com.zalvidex.fun.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.PosterBackAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.PagedRequester2;
import com.zalvidex.fun.presenter.RetryDataRequest;
import com.zalvidex.fun.callback.ChoiceView;
import com.zalvidex.fun.callback.RefreshView;
import com.zalvidex.fun.interfaces.InternalStorageContentProvider;
import com.zalvidex.fun.model.BackImagesModel;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;
import com.zalvidex.fun.widget.hunk.HorizontalListView;
import com.zalvidex.fun.widget.loopview.LoopRotarySwitchView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/*
 *海报样式设置
 *
 */
public class SetNewCardStyleActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, AdapterView.OnItemClickListener, ChoiceView<T>, RefreshView<T> {
	
	/**
	 * Created anew by each showPickPopup call; the album, camera and cancel handlers dismiss it,
	 * so those clicks come only from an open popup.
	 */
	PopupWindow popupWindow;
	View popupView;
	private ImageView backButton;  // 返回按钮
	private TextView titleView;  // 标题
	private TextView rightButton;  // 下一步
	
	private LoopRotarySwitchView styleSwitch; // 样式切换器
	private HorizontalListView cardListView;
	private PosterBackAdapter cardStyleAdapter;
	
	private ImageView styleImage1;  //样式1 手机背景
	private ImageView styleImage2; //样式2 手机背景
	private ImageView styleImage3; //样式3 手机背景

	private ImageView styleBg1; // 样式1 海报背景
	private ImageView styleBg2;// 样式2 海报背景
	private ImageView styleBg3;// 样式3 海报背景

	private ImageView uploadButton;
	/**
	 * Its response is delivered to showChoices.
	 */
	private PagedRequester2<T> backImagesRequest; //请求所有海报
	/**
	 * Its response is delivered to onRefresh.
	 */
	private RetryDataRequest<T> uploadRequest; // 上传海报
	/**
	 * Shared with cardStyleAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<BackImagesModel> backImages;  
  
	/**
	 * Request codes tell apart the four onActivityResult flows: camera 0, album 1, crop 4 and card
	 * settings 12.
	 */
	private int cameraRequestCode = 0;  //相机结果返回码
	private int albumRequestCode = 1;  //相册结果返回码
	private int cropRequestCode = 4;   //图片裁剪结果返回码
	private final int editRequestCode = 12;
	/**
	 * All three are set when a crop finishes, and a list tap clears the one for the style on the
	 * switch; when set, next uploads a capture of that style's background instead of passing
	 * selectedCoverUrl.
	 */
	private boolean hasCustomStyle1 = false;  //样式1 是否使用自定义海报
	private boolean hasCustomStyle2 = false; //样式2 是否使用自定义海报
	private boolean hasCustomStyle3 = false;//样式3 是否使用自定义海报
	/**
	 * Empty until a cover is applied; next opens nothing while it is empty, and a crop leaves it
	 * unchanged.
	 */
	private String selectedCoverUrl = "";//所选样式海报Url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_card_style);
		// initData creates the list, adapter and requesters before onPause2 binds the views and
		// onResume2 uses all of them.
		initData();
		onPause2();
		onResume2();
	}

	/*
	 * 初始化数据
	 * 
	 */   
	private void initData() {
		backImages = new ArrayList<BackImagesModel>();
		backImagesRequest = new PagedRequester2<T>(this, this);
		uploadRequest = new RetryDataRequest<T>(this, this);
		cardStyleAdapter = new PosterBackAdapter(this, backImages);

		// Temp photo path is the external storage root when mounted, otherwise the app files
		// directory; storing it through PreferencesUtil lets the camera, album copy, crop and
		// decode steps all use the same file.
		File tempFile;
		if (StoragePaths.isExternalStorageMounted()) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"card_photo.jpg");
		} else {
			tempFile = new File(this.getFilesDir(), "card_photo.jpg");
		}
		PreferencesUtil.setBgCardPhoto(tempFile.getPath());
	}
	
	/*
	 * 绑定控件，添加监听
	 * 
	 * @see com.zalvidex.fun.base.BaseActivity#onPause2()
	 */
	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		rightButton = (TextView) findViewById(R.id.tv_right);
		styleSwitch = (LoopRotarySwitchView) findViewById(R.id.mLoopRotarySwitchView);
		styleImage1 = (ImageView) findViewById(R.id.SwitchView1);
		styleImage2 = (ImageView) findViewById(R.id.SwitchView2);
		styleImage3 = (ImageView) findViewById(R.id.SwitchView3);

		styleBg1 = (ImageView) findViewById(R.id.bg_SwitchView1);
		styleBg2 = (ImageView) findViewById(R.id.bg_SwitchView2);
		styleBg3 = (ImageView) findViewById(R.id.bg_SwitchView3);
		
		
		uploadButton = (ImageView) findViewById(R.id.iv_upload);
		cardListView = (HorizontalListView) findViewById(R.id.horizontal_listView_card);
		rightButton.setVisibility(View.VISIBLE);

	
		
		rightButton.setTextColor(getResources().getColor(R.color.title_below_color));
		titleView.setText("设置名片样式");
		rightButton.setText("下一步");
		
		 ViewUtils.applyPressEffect(uploadButton);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
        cardListView.setOnItemClickListener(this);
	}
    /*
     * 加载数据
     * 
     * @see com.zalvidex.fun.base.BaseActivity#onResume2()
     */
	@Override
	public void onResume2() {
		// Removes any disk-cache entries keyed by these three drawable URIs before the same images
		// are displayed below.
		DiskCacheUtils.removeFromCache("drawable://" + R.drawable.imag_card_one, ImageLoader.getInstance().getDiskCache());
		DiskCacheUtils.removeFromCache("drawable://" + R.drawable.imag_card_three, ImageLoader.getInstance().getDiskCache());
		DiskCacheUtils.removeFromCache("drawable://" + R.drawable.imag_card_two, ImageLoader.getInstance().getDiskCache());

		ImageUtil.displayResourceImage(R.drawable.bg_card_style1, styleBg1);
		ImageUtil.displayResourceImage(R.drawable.bg_card_style2, styleBg2);
		ImageUtil.displayResourceImage(R.drawable.bg_card_style3, styleBg3);

		ImageUtil.displayResourceImage(R.drawable.imag_card_one, styleImage1);
		ImageUtil.displayResourceImage(R.drawable.imag_card_two, styleImage2);
		ImageUtil.displayResourceImage(R.drawable.imag_card_three, styleImage3);

		// The request is sent before the adapter is attached; the adapter shares backImages and is
		// refreshed in showChoices.
		requestBackImages();
		
		cardListView.setAdapter(cardStyleAdapter);

		// Radius is half the screen width, and automatic rotation is turned off.
		styleSwitch.setRadius((float) (ScreenUtil.getScreenWidth(this) / 2)).setAutoRotation(false)
				.setAutoRotationTime(2000L);


	}
	
	
	
	/*
	 * (非 Javadoc)  
	 *    
	 * @param v  
	 * @see android.view.View.OnClickListener#onClick(android.view.View)  
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Next branches on styleSwitch.getSelectItem(): items 0, 1 and 2 are sent as num 1, 2
			// and 3. For example, a custom photo on item 1 uploads a capture of styleBg2, and
			// onRefresh later sends num 2 with the uploaded url.
			if (selectedCoverUrl.length() > 0) {
				if (styleSwitch.getSelectItem() == 0) {
					if (hasCustomStyle1) {
						// Captures the background view at its laid-out size, so the upload is the
						// cropped photo as it is displayed.
						Bitmap bitmap = ImageUtil.captureView(styleBg1, styleBg1.getWidth(), styleBg1.getHeight());
						uploadBitmap(bitmap);
					} else {
						Intent intent = new Intent(SetNewCardStyleActivity.this,
								UserCardSettingActivity.class);
						intent.putExtra("flag", false);
						intent.putExtra("Data", new UserInfoModel());
						intent.putExtra("num", 1);
						intent.putExtra("url", selectedCoverUrl);
						startActivityForResult(intent, editRequestCode);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}

				} else if (styleSwitch.getSelectItem() == 1) {
					
					if (hasCustomStyle2) {
						Bitmap bitmap = ImageUtil.captureView(styleBg2, styleBg2.getWidth(), styleBg2.getHeight());
						uploadBitmap(bitmap);
					} else {
						Intent intent = new Intent(SetNewCardStyleActivity.this,
								UserCardSettingActivity.class);
						intent.putExtra("flag", false);
						intent.putExtra("Data", new UserInfoModel());
						intent.putExtra("num", 2);
						intent.putExtra("url", selectedCoverUrl);
						startActivityForResult(intent, editRequestCode);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}

				} else if (styleSwitch.getSelectItem() == 2) {
	
					if (hasCustomStyle3) {
						Bitmap bitmap = ImageUtil.captureView(styleBg3, styleBg3.getWidth(), styleBg3.getHeight());
						uploadBitmap(bitmap);
					} else {
						Intent intent = new Intent(SetNewCardStyleActivity.this,
								UserCardSettingActivity.class);
						intent.putExtra("flag", false);
						intent.putExtra("Data", new UserInfoModel());
						intent.putExtra("num", 3);
						intent.putExtra("url", selectedCoverUrl);
						startActivityForResult(intent, editRequestCode);
						overridePendingTransition(R.anim.fade, R.anim.hold);
					}

				}

			} else {
				// With no cover URL set, nothing is opened and only the loading indicator is
				// shown.
				showProgress(getString(R.string.loading));

			}

			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_upload:
		

			showPickPopup();

			break;
		case R.id.tv_album:
			// The picked image comes back under albumRequestCode and is copied to the temp file in
			// onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, albumRequestCode);
			popupWindow.dismiss();

			break;
		case R.id.tv_take:
			// The camera writes to the shared temp file when external storage is mounted,
			// otherwise to the internal provider URI; a missing camera app is reported with a
			// toast.
			popupWindow.dismiss();
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				Uri mImageCaptureUri = null;

				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					mImageCaptureUri = Uri.fromFile(new File(PreferencesUtil
							.getBgCardPhoto()));
				} else {
					mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
				}
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

				intent1.putExtra("return-data", true);

				startActivityForResult(intent1, cameraRequestCode);
			} catch (ActivityNotFoundException e) {
				ToastUtils.showShortText(this, "未找到相机应用");
			}

			break;
		case R.id.tv_cancel:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

   
	/*
	 * (非 Javadoc)  
	 *    
	 * @param parent
	 * @param view
	 * @param position
	 * @param id  
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)  
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.horizontal_listView_card:
			// Only the flag of the style currently on the switch is cleared; the tapped cover
			// becomes selectedCoverUrl and is displayed on all three backgrounds.
			cardStyleAdapter.setSelectedPosition(position);
			if (styleSwitch.getSelectItem() == 0) {
				hasCustomStyle1 = false;
			} else if (styleSwitch.getSelectItem() == 1) {
				hasCustomStyle2 = false;
			} else if (styleSwitch.getSelectItem() == 2) {
				hasCustomStyle3 = false;
			}

			selectedCoverUrl = backImages.get(position).getCover();
			ImageUtil.displayImageSimple(backImages.get(position).getCover(),
					styleBg1);
			ImageUtil.displayImageSimple(backImages.get(position).getCover(),
					styleBg2);
			ImageUtil.displayImageSimple(backImages.get(position).getCover(),
					styleBg3);

			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Camera result: the photo is already at the temp path, so cropping starts directly with a
		// 3:5 aspect.
		if (cameraRequestCode == requestCode && RESULT_OK == resultCode) {
			startCrop(3, 5);		
		} else if (albumRequestCode == requestCode && RESULT_OK == resultCode) {
			// Album result: the picked image is copied to the temp path so cropping reads the same
			// file as in the camera flow; any failure shows a toast and skips the crop, and the
			// finally block closes both streams quietly.
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				inputStream = getContentResolver().openInputStream(
						imageReturnedIntent.getData());
				fileOutputStream = new FileOutputStream(
						PreferencesUtil.getBgCardPhoto());
				StoragePaths.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCrop(3, 5);
			} catch (Exception e) {
				ToastUtils.showShortText(this, "图片读取失败");
			} finally {
				StoragePaths.closeQuietly(fileOutputStream);
				StoragePaths.closeQuietly(inputStream);
			}
		}  else if (cropRequestCode == requestCode && RESULT_OK == resultCode) {
			            // Crop result: deselects the list, marks all three styles as custom and
			            // decodes the cropped file once for each background view.
			            cardStyleAdapter.setSelectedPosition(-1);
			            hasCustomStyle1=true;
			            hasCustomStyle2=true;
			            hasCustomStyle3=true;
			
			            Bitmap bitmap1 = BitmapFactory.decodeFile(PreferencesUtil
								.getBgCardPhoto());
			            styleBg1.setImageBitmap(bitmap1);
			            Bitmap bitmap2 = BitmapFactory.decodeFile(PreferencesUtil
								.getBgCardPhoto());
			            styleBg2.setImageBitmap(bitmap2);
			            Bitmap bitmap3 = BitmapFactory.decodeFile(PreferencesUtil
								.getBgCardPhoto());
			            styleBg3.setImageBitmap(bitmap3);
			 }else if (editRequestCode==requestCode&&RESULT_OK==resultCode) {
					// The settings screen succeeded, so the result is passed back and this screen
					// closes.
					setResult(RESULT_OK);
					finish();
			} 
	}

	/*
	 * 选择图片来源（相册/拍照）的弹窗
	 * 
	 */
	
	private void showPickPopup() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = mLayoutInflater.inflate(R.layout.layout_pop2,
				null);
		TextView tvDes = (TextView) popupView.findViewById(R.id.tv_des);
		TextView tvAlumb = (TextView) popupView.findViewById(R.id.tv_album);
		TextView tvTake = (TextView) popupView.findViewById(R.id.tv_take);
		TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		tvDes.setText("请选择");
		tvAlumb.setOnClickListener(this);
		tvTake.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// The popup fills the screen and is focusable and outside-touchable, so it takes input
		// while it is shown.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);

		ColorDrawable dw = new ColorDrawable(-1342177280);
		popupWindow.setBackgroundDrawable(dw);
		popupView.setOnTouchListener(new SetNewCardStyleTouchListener(this));
		// Shown at the bottom centre, using the back button only to reach the activity's window.
		popupWindow.showAtLocation((View) findViewById(R.id.iv_back), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);

	}
    /*
     *请求所有海报选项  
     */
		private void requestBackImages() {
			// The progress shown here is dismissed in showChoices when the reply arrives.
			showProgress(getString(R.string.loading));
			BaseApplication.currentUser = AppUtils.getCurrentUser();
			HashMap<String, String> params  = new HashMap<String, String>();

			PackageInfo packageInfo = AppUtils.getPackageInfo2(this);
			params.put("version", packageInfo.versionName);//当前app版本号
			params.put("appId", "Android");//标示
			params.put("expire", String.valueOf(1000));//有效周期
			params.put("time", DateUtils.getNowCompactTimestamp()); //标示
			// The token is read from the object stored under "user", and sign is added after every
			// other entry.
			params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken()); //标示
			params.put("sign", SignUtils.sign(params));//标示
			backImagesRequest.requestList("https://mp.server.example/App/V2/NameCard/getBackImages", params, (Class<T>) String.class);

	}

		/**
		 * Part of ChoiceView; this screen takes no action on it.
		 */
		@Override
		public void selectChoice(T response) {
			// 无需处理
		}

		/**
		 * Part of ChoiceView; this screen takes no action on it.
		 */
		@Override
		public void clearChoices(T response) {
			// 无需处理
		}


		/*
	     *海报列表返回，默认选中第一项
	     * @see com.zalvidex.fun.callback.ChoiceView#showChoices(java.lang.Object)
	     */
		@Override
		public void showChoices(T response) {
			dismissProgress();
			// Code 0 carries the background array under Data, 9 opens the re-login dialog, and
			// other codes leave the list unchanged.
			JSONObject parser = JSONObject.parseObject(response.toString());
			Integer result = parser.getInteger("Code");
			if (result == 0){
						List<BackImagesModel> models = new ArrayList<BackImagesModel>();
						String string = parser.getString("Data");
						models = JSONObject.parseArray(string, BackImagesModel.class);
						
						backImages.clear();
						backImages.addAll(models);
				       
						 // The first item is marked selected, and its cover is applied only when
						 // the list is non-empty.
						 cardStyleAdapter.setSelectedPosition(0);
					
						
								if (!backImages.isEmpty()) {
								selectedCoverUrl = backImages.get(0).getCover();
								ImageUtil.displayImageSimple(backImages.get(0).getCover(),
										styleBg1);
								ImageUtil.displayImageSimple(backImages.get(0).getCover(),
										styleBg2);
								ImageUtil.displayImageSimple(backImages.get(0).getCover(),
										styleBg3);
								}
								
								cardStyleAdapter.notifyDataSetChanged();
						
								
				} else if (result == 9) {
					ToastUtils.showReloginDialog(this);
				}
			
		}
	
	/*
	 * 打开图片裁剪
	 * 
	 */
	private void startCrop(int defaultX, int defaultY) {
		// The cropper is given the shared temp path as image-path; onActivityResult decodes that
		// same path once the crop returns under cropRequestCode, and both callers ask for a 3:5
		// aspect.
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", PreferencesUtil.getBgCardPhoto());
		intent.putExtra("scale", true);
		intent.putExtra("equality", false);
		intent.putExtra("aspectX", defaultX);
		intent.putExtra("aspectY", defaultY);
		startActivityForResult(intent, cropRequestCode);
	}

	/*
	 * 上传海报
	 * 
	 */
	
	private void uploadBitmap(Bitmap bitmap) {

		// The Base64 image at quality 100 is put into params before sign is computed; the reply
		// goes to onRefresh.
		showProgress("正在提交");
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params  = new HashMap<String, String>();

		PackageInfo packageInfo = AppUtils.getPackageInfo2(this);
		params.put("version", packageInfo.versionName);//当前app版本号
		params.put("appId", "Android");//标示
		params.put("expire", String.valueOf(1000));//有效周期
		params.put("time", DateUtils.getNowCompactTimestamp()); //标示
		params.put("token", ((UserModel) AppUtils.loadObject("user")).getToken()); //标示
		params.put("image", BitmapUtils.bitmapToBase64(bitmap, 100));
		params.put("sign", SignUtils.sign(params));//标示
		uploadRequest.fetch("https://mp.server.example/App/V2/Upload/image", params, (Class<T>) String.class);
		
	}

		/*
	     *上传海报返回
	     *成功后打开名片完善设置
	     * @see com.zalvidex.fun.callback.RefreshView#onRefresh(java.lang.Object)
	     
	     */
		@Override
		public void onRefresh(T response) {
			// On Code 0 the url from the Data object is passed to the settings screen in place of
			// selectedCoverUrl, and num follows the item currently on the switch.
			dismissProgress();
			JSONObject parser = JSONObject.parseObject(response.toString());
			Integer result = parser.getInteger("Code");
			if (result == 0) {
				JSONObject object = parser.getJSONObject("Data");
				Intent intent = new Intent(SetNewCardStyleActivity.this,
						UserCardSettingActivity.class);
				intent.putExtra("flag", false);
				intent.putExtra("Data", new UserInfoModel());
				intent.putExtra("url", object.getString("url"));

				if (styleSwitch.getSelectItem() == 0) {
					intent.putExtra("num", 1);
				} else if (styleSwitch.getSelectItem() == 1) {
					intent.putExtra("num", 2);
				} else if (styleSwitch.getSelectItem() == 2) {
					intent.putExtra("num", 3);
				}

				startActivityForResult(intent, editRequestCode);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			} else if (result == 9) {
				ToastUtils.showReloginDialog(this);
			}
		}
}
