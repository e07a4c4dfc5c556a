/*
 * Shows a titled screen with a back button and hosts one UserAddArticleFragment, created with
 * newInstance(true), in the container.
 */
package com.zalvidex.fun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.fragemnt.UserAddArticleFragment;

public class ShowDataActivity<T> extends BaseActivity<T> implements View.OnClickListener {
	private ImageView backImage;
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_data);
		onPause2();
		onResume2();
	}
	@Override
	public void onPause2() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_center_title);
		backImage.setOnClickListener(this);
		titleText.setText("今日数据");
	}
	@Override
	public void onResume2() {


		// The check avoids adding a second fragment when the fragment manager has already restored
		// one, for example after the activity is recreated.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container,
					UserAddArticleFragment.newInstance(true)).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}

}
