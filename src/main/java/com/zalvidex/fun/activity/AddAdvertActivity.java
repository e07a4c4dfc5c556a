/*
 * Submits an advert built from a photo, a link, a title and several layout choices. onResume2
 * decodes the temporary photo file into a bitmap that is both shown as the preview and later
 * uploaded. The finish button checks the choices and the URL, encodes the bitmap as Base64, signs
 * the parameter map and posts it through RetryDataRequest. The reply arrives in onRefresh, which
 * closes the screen with RESULT_OK on code 0 or shows a relogin dialog on code 9. Each tab's
 * selected state holds the form's choices, and selectTab and unselectTab keep the text color in
 * step with it.
 */
package com.zalvidex.fun.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.RefreshView;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.RetryDataRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.HashMap;

public class AddAdvertActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, RefreshView<T> {

	/**
	 * Passes replies back to onRefresh, because this activity is given to it as the view.
	 */
	private RetryDataRequest<T> advertRequest;

	private TextView tvCssTwo,tvTitle,tvPositionOne,tvPositionTwo,tvCssOne,tvFinish;
	private LinearLayout llPosition;
	private ImageView ivBack,ivSwitch,ivAd;
	private EditText etUrl,etTitle;
	/**
	 * Decoded in onResume2, encoded into the request on finish, and recycled in onDestroy.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_advert);
		advertRequest = new RetryDataRequest<T>(this, this);
		onPause2();
		onResume2();

	}

	@Override
	public void onPause2() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_center_title);
		ivAd = (ImageView) findViewById(R.id.iv_ad);
		ivSwitch = (ImageView) findViewById(R.id.iv_switch);
		etUrl = (EditText) findViewById(R.id.et_url);
		etTitle = (EditText) findViewById(R.id.et_title);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		tvPositionOne = (TextView) findViewById(R.id.tv_position_one);
		tvPositionTwo = (TextView) findViewById(R.id.tv_position_two);
		tvCssOne = (TextView) findViewById(R.id.tv_css_one);
		tvCssTwo = (TextView) findViewById(R.id.tv_css_two);
		llPosition = (LinearLayout) findViewById(R.id.ll_position);

		tvTitle.setText(getText(R.string.add_advert));

		ivBack.setOnClickListener(this);
		ivSwitch.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		tvPositionOne.setOnClickListener(this);
		tvPositionTwo.setOnClickListener(this);
		tvCssOne.setOnClickListener(this);
		tvCssTwo.setOnClickListener(this);

		// Starting state: switch off, position one and style one selected, style two not selected.
		ivSwitch.setSelected(false);
		selectTab(tvPositionOne);
		selectTab(tvCssOne);
		unselectTab(tvCssTwo);

		ViewUtils.applyPressEffect(tvFinish);
	}

	@Override
	public void onResume2() {
		// decodeFile returns null when the file is missing or cannot be decoded, and the preview
		// is then left empty.
		bitmap = BitmapFactory.decodeFile(StoragePaths.getTempPhotoFile(this).getPath());
		ivAd.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_switch:
			if(ivSwitch.isSelected()){
				ivSwitch.setSelected(false);
			}else{
				ivSwitch.setSelected(true);
			}
			break;
		case R.id.tv_position_one:
			// Position one toggles only while style one is selected; under style two a tap leaves
			// it as it is.
			if(tvCssOne.isSelected()){
				if(tvPositionOne.isSelected()){
					unselectTab(tvPositionOne);
				}else{
					selectTab(tvPositionOne);
				}
			}
			break;
		case R.id.tv_position_two:
			if(tvPositionTwo.isSelected()){
				unselectTab(tvPositionTwo);
			}else{
				selectTab(tvPositionTwo);
			}
			break;
		// Flips between the two styles. Going from style one to style two hides position two;
		// going back shows it again.
		case R.id.tv_css_one:
			tvPositionTwo.setVisibility(View.VISIBLE);
			if(tvCssOne.isSelected()){
				selectTab(tvCssTwo);
				unselectTab(tvCssOne);
				tvPositionTwo.setVisibility(View.INVISIBLE);
			}else{
				selectTab(tvCssOne);
				unselectTab(tvCssTwo);
			}
			break;
		case R.id.tv_css_two:
			// Position one is forced on before the style toggle, so it is selected after any tap
			// here.
			selectTab(tvPositionOne);
			if(tvCssTwo.isSelected()){
				selectTab(tvCssOne);
				unselectTab(tvCssTwo);
			}else{
				unselectTab(tvCssOne);
				selectTab(tvCssTwo);
				tvPositionTwo.setVisibility(View.INVISIBLE);
			}
			
			break;
		case R.id.tv_finish:
			// At least one position must be selected before anything is sent.
			if(!(tvPositionTwo.isSelected() || tvPositionOne.isSelected())){
				ToastUtils.showShortText(this, "至少选择一种广告位置");
				
			}else{
				String url = etUrl.getText().toString().trim();
				String title = etTitle.getText().toString().trim();
				
				if(url.length() > 0 && url.indexOf("http://") == -1 && url.indexOf("https://") == -1){
					ToastUtils.showShortText(this, "请输入正确地址！");
				}else{
					showProgress("正在保存");
					BaseApplication.currentUser = AppUtils.getCurrentUser();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("version", AppUtils.getPackageInfo2(this).versionName);
					params.put("appId", "Android");
					params.put("expire", String.valueOf(1000));
					params.put("time", DateUtils.getNowCompactTimestamp());
					params.put("token", ((UserModel) AppUtils.loadObject("user"))
							.getToken());
					params.put("image",BitmapUtils.bitmapToBase64(bitmap, 100));
					
					// headimg is "1" when the switch is on and "2" when it is off.
					if(ivSwitch.isSelected()){
						params.put("headimg", "1");
					}else{
						params.put("headimg", "2");
					}
					
					// 广告位置：1 第一位置，2 第二位置，3 两个都选
					if(tvPositionTwo.getVisibility() == View.VISIBLE){
						if(tvPositionOne.isSelected() && tvPositionTwo.isSelected()){
							params.put("ad_position", "3");
						}else{
							if(tvPositionOne.isSelected()){
								params.put("ad_position", "1");
							}else if(tvPositionTwo.isSelected()){
								params.put("ad_position", "2");
							}
						}
					}else{
						if(tvPositionOne.isSelected()){
							params.put("ad_position", "1");
						}else if(tvPositionTwo.isSelected()){
							params.put("ad_position", "2");
						}
					}
					// top_ad_css is "1" for style two and "2" for style one.
					if(tvCssTwo.isSelected()){
						params.put("top_ad_css", "1");
					}else{
						params.put("top_ad_css", "2");
					}
					params.put("ad_url", url);
					params.put("ad_title", title);
					
					// The sign covers only the entries put before it, so any parameter added after
					// this line would not be signed.
					params.put("sign", SignUtils.sign(params));
					advertRequest.fetch("http://mp.service-host.example/App/V2/Ad/addAd", params, (Class<T>) String.class);
				}
			}
			break;
		}
	}
	
	/**
	 * Selection and text color change together; white marks a selected tab and black an unselected
	 * one.
	 */
	private void selectTab(TextView tv){
		tv.setSelected(true);
		tv.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void unselectTab(TextView tv){
		tv.setSelected(false);
		tv.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onRefresh(T t) {
		dismissProgress();
		JSONObject jsonParser = JSONObject.parseObject(t.toString());
		// Any code other than 0 or 9 only dismisses the progress indicator and leaves the screen
		// open.
		if(jsonParser.getInteger("Code").intValue() == 0){
			setResult(RESULT_OK);
			finish();
		}else if(jsonParser.getInteger("Code").intValue() == 9){
			ToastUtils.showReloginDialog(this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against recycling twice or recycling a bitmap that failed to decode.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}

}
