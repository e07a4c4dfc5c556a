/*
 * Shows the entry screen for a card search, with a search box, clear icon, back icon and a finish
 * button whose label changes as text is typed. onCreate builds the grid adapter, then onPause2
 * looks up every view and attaches listeners, then onResume2 sets the hint and the key listener.
 * onResume2 depends on the views bound by onPause2. Tapping the finish button with non-blank text
 * opens SearchCardForResultActivity with the keyword in the "Data" extra and closes this screen,
 * while blank text only closes it.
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

/**
 * 搜索名片界面
 * 
 * @see BaseActivity
 */
public class SearchCardActivity<T> extends BaseActivity<T> implements View.OnClickListener {

	private GridView gridView;
	private LinearLayout hintLayout;
	private TextView hintText;
	EditText searchInput;
	private TextView finishButton;

	private ImageView backButton;
	private ImageView deleteButton;

	private CardGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initAdapter();
		// onPause2 binds every view and listener, so it must run before onResume2, which writes to
		// hintText and searchInput; onCreate calls both of them directly.
		onPause2();
		onResume2();
	}

	private void initAdapter() {
		adapter = new CardGridAdapter(this);
	}

	@Override
	public void onPause2() {
		gridView = (GridView) this.findViewById(R.id.gv_tab);
		searchInput = (EditText) this.findViewById(R.id.et_search);
		hintLayout = (LinearLayout) this.findViewById(R.id.ll_hint);
		hintText = (TextView) this.findViewById(R.id.tv_hint);
		finishButton = (TextView) this.findViewById(R.id.tv_finish);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		deleteButton = (ImageView) this.findViewById(R.id.iv_delete);

		searchInput.addTextChangedListener(new SearchTextWatcher());
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onResume2() {
		hintText.setText("请按人名、行业或公司名搜索");
		searchInput.setOnKeyListener(new SearchCardKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			// The trimmed text decides the action: "  abc " becomes "abc" and opens the result
			// screen, while "   " becomes empty and only closes this screen.
			String keyword = this.searchInput.getText().toString().trim();
			if (keyword != null && keyword.length() > 0) {
				Intent intent = new Intent(this, SearchCardForResultActivity.class);
				intent.putExtra("Data", keyword);
				startActivity(intent);
				// The result screen fades in while this one holds, then this screen finishes, so
				// going back from the results does not return here.
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_delete:
			searchInput.setText("");
			break;
		}
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any non-empty text, even spaces, turns the button into 搜索, hides the hint and shows
			// the clear icon; empty text restores 取消 and the hint and hides the icon.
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
	}

	private class CardGridAdapter extends BaseAdapter {

		private Context context;

		public CardGridAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reports a fixed 20 cells whatever the data; each item and each id is simply its
			// position.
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
			CardViewHolder holder;
			// A new cell is inflated only when no recycled view is passed in; a recycled view is
			// returned as it is.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_recommend, parent, false);
				holder = new CardViewHolder();
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}

			return convertView;
		}
	}

	class CardViewHolder {
		TextView label;
	}
}
