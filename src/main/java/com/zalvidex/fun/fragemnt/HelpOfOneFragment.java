/*
 * Shows a help page in a WebView, with a progress bar over it. The layout is inflated once and
 * cached. Each onActivityCreated finds the views and loads the page with JavaScript on and caching
 * off, and the chrome client shows load progress until it reaches 100.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseFragment;

public class HelpOfOneFragment<T> extends BaseFragment<T> {
	
	private View rootView;
	private WebView webView;
	private ProgressBar progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFields();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_help_one, null);
		}
		// The cached view is detached from any old parent, because a view can be attached to only
		// one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs on every onActivityCreated, after onCreateView has set rootView, so the views are
		// found again and the page is reloaded each time.
		initViews();
		bindData();
	}

	private void initFields() {
		
	}

	@Override
	public void initViews() {
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		webView = (WebView)rootView.findViewById(R.id.wv_strategy_details);
	}

	@Override
	public void bindData() {
		webView.loadUrl("http://app.sharehub.example/index.php?s=/addon/Share/Index/help/publicid/5.html");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// LOAD_NO_CACHE makes each load come from the network rather than from the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new NewWebChromeClient());
	}
	
	private class NewWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value shows it with that progress, so a new load
			// that starts below 100 brings the bar back.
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
