/*
 * Shows a web page in a WebView with a progress bar. The page is the "url" fragment argument, or a
 * fixed help page when no such argument is given. The address is settled in onCreate. Views are
 * looked up and the page is loaded in onActivityCreated, after onCreateView has returned the
 * cached root view. Links clicked inside the page open in the same WebView.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseFragment;
import android.support.annotation.Nullable;

public class CommWebViewFragment<T> extends BaseFragment<T> {
    private View rootView;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    /**
     * Set by newInstance on the fragment it creates so that resolveUrl reads the argument;
     * otherwise resolveUrl looks for a "url" key in the arguments itself.
     */
    private boolean hasUrlArg;

    public CommWebViewFragment newInstance(String url) {
        CommWebViewFragment<String> f = new CommWebViewFragment<>();

        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        f.hasUrlArg = true;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_help_one, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These run on every onActivityCreated, not only when rootView is first inflated, so each
        // call looks up the views again and reloads the URL.
        initViews();
        bindData();
    }

    // without a "url" argument the help page is shown
    private void resolveUrl(){
        if(hasUrlArg || (getArguments() != null && getArguments().containsKey("url"))){
            url = getArguments().getString("url");
        }else{
            url = "http://mp.service-host.example/index.php?s=/addon/Share/Index/helpInsert.html";
        }
    }

    @Override
    public void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        webView = (WebView) rootView.findViewById(R.id.wv_strategy_details);
    }

    @Override
    public void bindData() {
        webView.loadUrl(url);
        // JavaScript is enabled for the loaded page, and LOAD_NO_CACHE below makes the WebView
        // fetch resources from the network instead of its cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new NewWebChromeClient());
        webView.setWebViewClient(new NewWebViewClient());
    }

    private class NewWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it and sets the progress, so it
            // appears again whenever a new page starts loading.
            if(newProgress==100){
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class NewWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url){
            // Loading the link in this view and returning true keeps navigation inside the
            // fragment instead of passing the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }
    }
}
