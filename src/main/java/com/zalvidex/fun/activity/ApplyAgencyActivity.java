/*
 * Shows the agency application page from the "url" extra, with an agreement checkbox and an apply
 * button. onCreate reads the url, then onPause2 finds and wires the views and onResume2 loads the
 * page. Applying only goes ahead while the checkbox is selected and opens AgencyDataActivity with
 * request code 0. When that activity returns RESULT_OK, this one also sets RESULT_OK and finishes,
 * passing the success up to its own caller.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

public class ApplyAgencyActivity<T> extends BaseActivity<T> implements View.OnClickListener{
	private String url;
	private ProgressBar progressBar;
	private WebView webView;
	private ImageView backButton;
	private TextView titleView;
	private ImageView agreeCheck;
	private TextView applyButton;
	private TextView protocolView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_apply);
		this.url = getIntent().getStringExtra("url");
		this.onPause2();
		this.onResume2();
	}

	@Override
	public void onPause2() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_center_title);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.wv_strategy_details);
		agreeCheck = (ImageView) findViewById(R.id.iv_selector_agree);
		applyButton = (TextView) findViewById(R.id.tv_apply);
		protocolView = (TextView) findViewById(R.id.tv_protocol);

		backButton.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		titleView.setText(getIntent().getStringExtra("title"));
		ViewUtils.applyPressEffect(applyButton);
		// The agreement starts checked, so apply works at once unless the user unticks it.
		agreeCheck.setSelected(true);
	}

	@Override
	public void onResume2() {
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new NewWebChromeClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_selector_agree:
			// Each tap flips the selected state, which tv_apply reads as the user's agreement.
			if (agreeCheck.isSelected()) {
				agreeCheck.setSelected(false);
			} else {
				agreeCheck.setSelected(true);
			}
			break;
		case R.id.tv_protocol:
			Intent intent = new Intent(ApplyAgencyActivity.this, CommWebViewActivity.class);
			// The protocol link comes from the AgencyUrlModel stored under "agency_data" and opens
			// in CommWebViewActivity.
			intent.putExtra("url", ((AgencyUrlModel) AppUtils.loadObject("agency_data")).getProtocol());
			intent.putExtra("title", "代理协议");
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.tv_apply:
			// While the box is unchecked, only a toast is shown and no activity starts.
			if (agreeCheck.isSelected() == true) {
				startActivityForResult(new Intent(ApplyAgencyActivity.this, AgencyDataActivity.class), 0);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				ToastUtils.showShortText(this, "请先勾选同意《趣转平台代理协议》");
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 returning RESULT_OK closes this page. A cancelled or other result leaves
		// it open.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class NewWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title is not shown here: the bar keeps the title from the intent.
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the progress bar hides; below that it is shown with the current value.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
