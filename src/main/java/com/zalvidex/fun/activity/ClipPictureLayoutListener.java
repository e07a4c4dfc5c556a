/*
 * Waits for the source image's first layout pass, then unregisters itself and builds the clip box
 * from the image's top position.
 */
package com.zalvidex.fun.activity;

import android.view.ViewTreeObserver;

class ClipPictureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ClipPictureActivity activity;

	ClipPictureLayoutListener(final ClipPictureActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Unregistering first stops later layout passes from running the clip setup again.
		activity.sourceImage.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
		// 初始化裁剪框
		activity.initClipView(activity.sourceImage.getTop());

	}
}
