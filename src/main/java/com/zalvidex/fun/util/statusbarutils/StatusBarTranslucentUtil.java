/*
 * Makes the status bar transparent and lets the layout run beneath it, chosen by API level:
 * Lollipop and later get a transparent bar the window draws itself, KitKat gets the translucent
 * flag, and older versions are left unchanged.
 */
package com.zalvidex.fun.util.statusbarutils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Lets the screen draw under a fully transparent status bar.
 */
public class StatusBarTranslucentUtil {

	public static void setTransparent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = activity.getWindow().getDecorView();
			// The existing visibility bits are kept and the two layout flags added, so content
			// starts at the top of the screen under the bar.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
