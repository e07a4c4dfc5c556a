package com.zalvidex.fun.util.statusbarutils;

import android.app.Activity;
import android.os.Build;

/**
 * Tints the status bar; alpha 0 is transparent, 1 is the full colour.
 */
public class StatusBarColorUtil {

	public static void setColor(Activity activity, int color, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int a = Math.round(((color >>> 24) & 0xff) * alpha);
			activity.getWindow().setStatusBarColor((a << 24) | (color & 0x00ffffff));
		}
	}
}
