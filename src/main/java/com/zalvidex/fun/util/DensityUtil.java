package com.zalvidex.fun.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard helpers for taps outside an input field.
 */
public class DensityUtil {

	/**
	 * True when the event lies outside the given input field; false for any other view or none.
	 */
	public static boolean isTouchOutside(View v, MotionEvent event) {
		if (!(v instanceof EditText)) {
			return false;
		}
		int[] location = new int[2];
		v.getLocationInWindow(location);
		return event.getX() < location[0] || event.getX() > location[0] + v.getWidth()
				|| event.getY() < location[1] || event.getY() > location[1] + v.getHeight();
	}

	public static void hideSoftInput(Activity activity, View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** Focuses the field and shows the keyboard once the field's view has been laid out. */
	public static void showSoftInput(EditText editText) {
		editText.post(new ShowKeyboardRunnable(editText));
	}
}
