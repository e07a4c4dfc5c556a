package com.zalvidex.fun.util.statusbarutils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets the screen draw under a fully transparent status bar.
 */
public class StatusBarTranslucentUtil {

	public static void setTransparent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
