/*
 * Handles taps on the article list in UserAddArticleFragment according to the current user's
 * company status. With status 1 the tapped article opens in InteractionDetailActivity. Any other
 * status shows a dialog with a hint text and a close button whose clicks go to the fragment
 * itself.
 */
package com.zalvidex.fun.fragemnt;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.InteractionDetailActivity;
import com.zalvidex.fun.model.ShareArticleModel;

class ShareArticleItemClickListener implements AdapterView.OnItemClickListener
{
	final UserAddArticleFragment userAddArticleFragment;

	ShareArticleItemClickListener(UserAddArticleFragment paramUserAddArticleFragment)
	{
		super();
		this.userAddArticleFragment = paramUserAddArticleFragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Only a status of exactly 1 opens the article; 0, 2 or any other value falls through to
		// the dialog.
		if (BaseApplication.currentUser.getCompanyStatus() == 1)
		{
			// The adapter item is an Integer index into articles.
			int i = ((Integer) ((Adapter) paramAdapterView.getAdapter()).getItem(paramInt)).intValue();
			Intent localIntent = new Intent(userAddArticleFragment.getActivity(), InteractionDetailActivity.class);
			localIntent.putExtra("id", ((ShareArticleModel) userAddArticleFragment.articles.get(i)).getArticle_id());
			localIntent.putExtra("type", 1);
			localIntent.putExtra("Data", ((ShareArticleModel) userAddArticleFragment.articles.get(i)).getType());
			userAddArticleFragment.startActivity(localIntent);
			userAddArticleFragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
		} else
		{
			// The dialog is kept on the fragment, the same object that receives the close button's
			// clicks.
			userAddArticleFragment.dialog = new AlertDialog.Builder(userAddArticleFragment.getActivity()).create();
			userAddArticleFragment.dialog.show();
			userAddArticleFragment.dialog.setCanceledOnTouchOutside(true);
			Window localWindow = userAddArticleFragment.dialog.getWindow();
			// This runs after show(), so the custom layout replaces the content the builder set
			// up.
			localWindow.setContentView(R.layout.dialog_not_is_ent);
			TextView localTextView1 = (TextView) localWindow.findViewById(R.id.tv_close);
			TextView localTextView2 = (TextView) localWindow.findViewById(R.id.tv_toast);
			localTextView2.setText(userAddArticleFragment.getString(R.string.str_hint_open));
			localTextView1.setOnClickListener(userAddArticleFragment);
		}
	}
}
