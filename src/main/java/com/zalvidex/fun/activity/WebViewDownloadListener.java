/*
 * Receives download requests from the web view and takes no action on them, since its only
 * callback has an empty body.
 */
package com.zalvidex.fun.activity;

import android.webkit.DownloadListener;

class WebViewDownloadListener implements DownloadListener {

	final WebViewActivity activity;

	WebViewDownloadListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(final String url, final String userAgent,
			final String contentDisposition, final String mimetype,
			final long contentLength) {
	}

}
