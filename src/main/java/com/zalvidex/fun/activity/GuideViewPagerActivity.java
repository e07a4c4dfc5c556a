/*
 * Runs a three-page guide shown before login. Each guide image is decoded, downsampled and wrapped
 * in a full-screen ImageView, and the prebuilt views are served to the ViewPager by
 * GuidePagerAdapter. onPageScrolled moves the focus dot and fades in the skip button, and
 * onPageSelected shows it fully on the last page. A scroll-state change while the right edge
 * overscroll effect is still running calls goToLogin, which opens EnterpriseLoginActivity and
 * clears the guidance preference. The decoded bitmaps are kept so that onDestroy can recycle them.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 引导页的逻辑
 * 
 */
public class GuideViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView skipButton;
	private LinearLayout dotContainer;
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	private ViewPager pager;
	private GuidePagerAdapter adapter;
	private List<View> pages;
	private int currentPage = 0;
	/**
	 * Read by reflection from the ViewPager's private fields; they stay null if that lookup fails,
	 * and then overscrolling never leads to login.
	 */
	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private boolean navigating = false;
	private int scrollState;
	private int currentPosition;
	/**
	 * The page count and the dot count both come from the length of this array.
	 */
	private static final int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
	/**
	 * Holds every bitmap set on a page so that onDestroy can recycle them.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_view);
		
		skipButton = (TextView) findViewById(R.id.button);
		dotContainer = (LinearLayout) findViewById(R.id.ll_dot);
		pages = new ArrayList<View>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ScreenUtil.initScreen(this);
		int screenHeight = ScreenUtil.getScreenHeight(this);

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) skipButton
				.getLayoutParams();
		// The skip button sits one twentieth of the screen height above the bottom, e.g. 96 px on
		// a 1920 px tall screen.
		param.bottomMargin = (screenHeight*1/20);
		skipButton.setLayoutParams(param);
 
		

		for (int i = 0; i < guideImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(lp);
			Bitmap bitmap = ImageUtil.decodeResource(this,guideImages[i]);
			// The compressed result replaces the decoded bitmap, and only the returned bitmap is
			// shown, stored and later recycled.
			bitmap = ImageUtil.compressBitmapBySample(bitmap, 1280,720);
			iv.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
			pages.add(iv);
		}
		pager = (ViewPager) findViewById(R.id.vp);
		adapter = new GuidePagerAdapter(pages);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		skipButton.setOnClickListener(new GuideViewPagerClickListener(this));
		// Dots are built after the pager is set up because initDots reads the pager's current
		// item.
		initEdgeEffects();
		initDots();
	}

	// 底部小点图片
	private void initDots() {
		dotContainer.removeAllViews();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 4, 8, 4);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.ic_dot_normal);
			dotViews.add(imageView);
			// 设置第一位被选中
			if (pager.getCurrentItem() == 0) {
				if (i == 0) {
					dotViews.get(i).setBackgroundResource(
							R.drawable.ic_dot_focused);
				} else {
					dotViews.get(i).setBackgroundResource(
							R.drawable.ic_dot_normal);
				}
			}
			dotContainer.addView(dotViews.get(i));
		}
	}

	private void goToPage(int position) {
		// Indices outside the guide pages are ignored, e.g. 3 when there are three images.
		if (position < 0 || position >= guideImages.length) {
			return;
		}
		pager.setCurrentItem(position);
	}

	private void initEdgeEffects() {
		// Get the left and right edges
		try {
			Field leftEdgeField = pager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdgeField = pager.getClass().getDeclaredField("mRightEdge");
			// getDeclaredField throws NoSuchFieldException instead of returning null, so a missing
			// field ends in the catch block and both edges stay null.
			if (leftEdgeField != null && rightEdgeField != null) {
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				leftEdge = (EdgeEffectCompat) leftEdgeField.get(pager);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(pager);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void goToLogin() {
		startActivity(new Intent(this, EnterpriseLoginActivity.class));
		PreferencesUtil.setGuidance(false);
		finish();
	}

	/**
	 * 右边缘效果未结束时跳到登录界面
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		// A still-active right edge effect means the user dragged past the last page; only the
		// right edge is checked, so overscrolling before the first page does nothing.
		if (rightEdge != null && !rightEdge.isFinished()) {
			goToLogin();
		}
	}

	/**
	 * pageView 滑动时调用
	 */
	@Override
	public void onPageScrolled(int positon, float arg1, int arg2) {
		// While page 1 scrolls toward page 2, the offset in arg1 (0 to 1) is used as the alpha,
		// e.g. 0.5 halfway across; the button is not clickable during the fade.
		if (positon == 1) {
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setAlpha(arg1);
			skipButton.setClickable(false); 
		} else {
			skipButton.setClickable(true);
		}

		// The position passed here is the page at the left of the visible area, so the dots switch
		// once that index changes.
		if (positon != currentPage) {/* 滑动到下一页面 */
			// 上一个页面
			dotViews.get(currentPage).setBackgroundResource(
					R.drawable.ic_dot_normal);
			// 当前页面
			dotViews.get(positon).setBackgroundResource(
					R.drawable.ic_dot_focused);
			currentPage = positon;
		}
	}

	/**
	 * 值为2时显示按钮，否则隐藏
	 */
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		// Index 2 is the last of the three guide pages.
		if (position == 2) {
			skipButton.setAlpha(1f);
			skipButton.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		// The clicked view's tag must hold a page index as an Integer.
		int item = (Integer) arg0.getTag();
		goToPage(item);

	}

	/**
	 * Serves the prebuilt page views themselves, so isViewFromObject can compare by identity
	 * against what instantiateItem returns.
	 */
	private class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public GuidePagerAdapter(List<View> pageViews) {
			super();
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pager = (ViewPager) container;
			pager.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager pager = (ViewPager) container;
			pager.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the decoded pixel memory; bitmaps that are already recycled are skipped.
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps = null;
	}
}
