/*
 * Shows the first help layout and prints a line to standard output when created; nothing else is
 * set up here.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;

/** 帮助页 */
public class HelpActivityOne<T> extends BaseActivity<T> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_one);

		System.out.println("onCreate");

	}

}
