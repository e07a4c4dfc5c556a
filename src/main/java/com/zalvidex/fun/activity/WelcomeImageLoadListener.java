/*
 * Starts the advert phase of the welcome screen once the advert image has loaded. It clears
 * canJump, shows the advert layout, writes the countdown label, schedules the first message-1 tick
 * after one second and fades the layout in over 500 ms. The start, failure and cancel callbacks do
 * nothing.
 */
package com.zalvidex.fun.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class WelcomeImageLoadListener implements ImageLoadingListener {
	final WelcomeActivity activity;

	WelcomeImageLoadListener(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(final String imageUri, final View view) {
	}

	@Override
	public void onLoadingFailed(final String imageUri, final View view,
			final FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		
		// Clearing canJump makes the welcome handler ignore messages 97 to 99, leaving the
		// countdown to decide the next screen.
		activity.canJump = false;
		activity. advertLayout.setVisibility(View.VISIBLE);
		activity.skipView. setText(activity.countdownSeconds + "s跳过");
		activity.jumpHandler.sendEmptyMessageDelayed(1, 1000);
		final ObjectAnimator objectAnimator = ObjectAnimator
				.ofFloat(activity.advertLayout, "alpha", new float[] { 0f, 1f });
		objectAnimator.setDuration(500);
		objectAnimator.start();
	}

	@Override
	public void onLoadingCancelled(final String imageUri, final View view) {
	}
}
