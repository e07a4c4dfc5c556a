/*
 * Sends every click on the view it is attached to straight to GuideViewPagerActivity.goToLogin.
 */
package com.zalvidex.fun.activity;

import android.view.View;

class GuideViewPagerClickListener implements View.OnClickListener {

	final GuideViewPagerActivity activity;

	GuideViewPagerClickListener(GuideViewPagerActivity guideViewPagerActivity) {
		this.activity = guideViewPagerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.goToLogin();
	}

}
