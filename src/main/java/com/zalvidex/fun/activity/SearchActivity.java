/*
 * Presents a search box whose finish button works as search while there is text and as cancel when
 * it is empty. Typing also hides the hint and shows the clear icon, and clearing reverses both. A
 * non-empty search opens SearchForResultActivity with the trimmed text under the Data extra and
 * closes this screen. onCreate builds the grid adapter, binds the views and listeners, then
 * attaches a key listener to the search field.
 */
package com.zalvidex.fun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;

public class SearchActivity<T> extends BaseActivity<T> implements View.OnClickListener {

	private TextView finishButton;
	private LinearLayout hintLayout;
	EditText searchEdit;
	private GridView gridView;
	private ImageView deleteButton;
	private ImageView backButton;
	private SearchActivity<T>.GridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initData();
		onPause2();
		onResume2();
	}

	private void initData() {
		gridAdapter = new GridAdapter(this);
	}

	@Override
	public void onPause2() {
		gridView = (GridView) this.findViewById(R.id.gv_tab);
		searchEdit = (EditText) this.findViewById(R.id.et_search);
		hintLayout = (LinearLayout) this.findViewById(R.id.ll_hint);
		finishButton = (TextView) this.findViewById(R.id.tv_finish);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		deleteButton = (ImageView) this.findViewById(R.id.iv_delete);
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onResume2() {
		searchEdit.setOnKeyListener(new SearchActivityKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			String content = searchEdit.getText().toString().trim();
			// Trimming first means input of only spaces counts as empty and just closes the
			// screen.
			if (content == null|| content.length() <= 0) {
				this.finish();
			} else {
				Intent intent = new Intent(this, SearchForResultActivity.class);
				intent.putExtra("Data", content);
				startActivity(intent);
				this.overridePendingTransition(R.anim.fade, R.anim.hold);
				this.finish();
			}
			break;
		case R.id.iv_delete:
			// Setting empty text fires onTextChanged with length 0, which restores the cancel
			// label and the hint and hides this icon.
			searchEdit.setText("");
			break;
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// s holds the whole current text, so its length alone picks between the two button
			// states.
			if (s.length() > 0) {
				finishButton.setText("搜索");
				hintLayout.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				finishButton.setText("取消");
				hintLayout.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Reports a fixed 20 cells and uses the position itself as both item and id.
	 */
	private class GridAdapter extends BaseAdapter {

		private Context context;

		public GridAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 20;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates item_grid_recommend without attaching it to the parent only when the grid
			// has no recycled view to pass back.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_recommend, parent, false);
				viewHolder = new ViewHolder();
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}
	}

	/**
	 * Holds the text view of one grid cell.
	 */
	class ViewHolder {
		TextView textView;
	}
}
