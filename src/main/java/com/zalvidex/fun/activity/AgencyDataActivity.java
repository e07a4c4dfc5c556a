/*
 * Collects an agent sign-up form of name, company and phone, then posts it as a signed request.
 * onClick checks that all three trimmed fields are non-empty, and submitSignup builds the
 * parameter map and calls PairRequest.fetchSecond. The reply comes back through onCancel, not
 * onAction. onCancel closes the screen with RESULT_OK on code 0 and shows the server's Msg as a
 * toast.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.callback.ActionView;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.PairRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.HashMap;

public class AgencyDataActivity<T> extends BaseActivity<T> implements View.OnClickListener, ActionView<T> {

	private ImageView ivBack;
	private TextView tvTitle, tvTake;
	private EditText etName, etCompany, etPhone;

	private PairRequest<T> signupRequest;

	/**
	 * Copied from the inputs at tap time and read by submitSignup, so they hold the values from
	 * the last tap that passed the checks.
	 */
	private String realName, company, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_agency_data);
		initRequest();
		onPause2();
		onResume2();
	}

	private void initRequest() {
		signupRequest = new PairRequest<T>(this, this);
	}

	@Override
	public void onPause2() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_center_title);
		tvTake = (TextView) findViewById(R.id.tv_take);

		etName = (EditText) findViewById(R.id.et_name);
		etCompany = (EditText) findViewById(R.id.et_company);
		etPhone = (EditText) findViewById(R.id.et_phone);

		ivBack.setOnClickListener(this);
		tvTake.setOnClickListener(this);
		// The title comes from the "title" extra of the launching intent.
		tvTitle.setText(getIntent().getStringExtra("title"));

		ViewUtils.applyPressEffect(tvTake);

	}

	@Override
	public void onResume2() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_take:
			realName = etName.getText().toString().trim();
			company = etCompany.getText().toString().trim();
			mobile = etPhone.getText().toString().trim();

			// Checked in the order name, phone, company, and only the first empty field is
			// reported; a name "A" with phone and company both empty shows only the phone message.
			if (realName.length() <= 0) {
				ToastUtils.showShortText(this, "姓名不能为空");
				// return rather than break, so submitSignup is not reached for an empty field.
				return;
			} else if (mobile.length() <= 0) {
				ToastUtils.showShortText(this, "电话不能为空");
				return;
			} else if (company.length() <= 0) {
				ToastUtils.showShortText(this, "公司名称不能为空");
				return;
			}

			submitSignup();

			break;
		}
	}

	private void submitSignup() {
		showProgress("正在加载");
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version",
				AppUtils.getPackageInfo2(this).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		params.put("token", ((UserModel) AppUtils.loadObject("user"))
				.getToken());
		params.put("realname", realName);
		params.put("mobile", mobile);
		params.put("company", company);

		params.put("sign", SignUtils.sign(params));
		// fetchSecond delivers its reply to onCancel, which is where this result is handled.
		signupRequest.fetchSecond("http://mp.service-host.example/App/V2/Agent/signup", params,
				(Class<T>) String.class);
	}

	@Override
	public void onAction(T t) {

	}

	@Override
	public void onCancel(T t) {
		dismissProgress();
		JSONObject jsonParser = JSONObject.parseObject(t.toString());
		// Code 0 closes the screen with RESULT_OK, code 9 asks the user to log in again, and any
		// other code keeps the form open.
		if (jsonParser.getInteger("Code").intValue() == 0) {
			setResult(RESULT_OK);
			finish();
		} else if (jsonParser.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(this);
		}
		// Runs for every code, including 0 after finish has been called, so the server's message
		// is shown whether or not the screen closes.
		ToastUtils.showShortText(this, jsonParser.getString("Msg"));
	}
}
