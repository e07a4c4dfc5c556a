package com.zalvidex.fun.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Screen size, and the checks for the phone numbers a user types in.
 */
public class ScreenUtil {

	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	private static final Pattern LANDLINE = Pattern.compile("0\\d{2,3}-?\\d{7,8}");
	private static final Pattern HOTLINE = Pattern.compile("[48]00-?\\d{3}-?\\d{4}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");

	/** Nothing to prepare: the sizes are read from the resources on each call. */
	public static void initScreen(Activity activity) {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** An 11-digit mobile number. */
	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}

	/** A landline number with its area code, such as 010-12345678. */
	public static boolean isLandlineNumber(String number) {
		return number != null && LANDLINE.matcher(number).matches();
	}

	/** A 400 or 800 service number. */
	public static boolean isHotlineNumber(String number) {
		return number != null && HOTLINE.matcher(number).matches();
	}

	public static boolean isEmailAddress(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** A 15-digit or 18-digit identity card number; the last of 18 may be X. */
	public static boolean isIdCard(String number) {
		return number != null && ID_CARD.matcher(number).matches();
	}

	/** An amount typed above max is replaced by max. */
	public static void setMaxValue(final EditText editText, final Float max) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (Float.parseFloat(s.toString()) > max) {
						s.replace(0, s.length(), String.valueOf(max));
					}
				} catch (NumberFormatException e) {
					// An empty or partly typed amount such as "." is left as it is.
				}
			}
		});
	}
}
