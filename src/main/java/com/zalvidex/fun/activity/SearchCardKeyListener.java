/*
 * Submits a card search on Enter. It hides the keyboard and, for non-empty trimmed text, opens
 * SearchCardForResultActivity with that text as Data and finishes the owner.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.DensityUtil;

class SearchCardKeyListener implements View.OnKeyListener {

    final SearchCardActivity owner;

    /**
     * Instantiates a new search card key listener.
     *
     * @param searchCardActivity the search card activity
     */
    SearchCardKeyListener(SearchCardActivity searchCardActivity) {
        owner = searchCardActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key code is tested here, so any action of the Enter key matches, whether down
        // or up.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //隐藏软键盘
            DensityUtil.hideSoftInput(owner, v);
            String content = owner.searchInput.getText().toString().trim();
            // Empty or whitespace-only input returns false, so the key is not consumed.
            if (null != content && content.length() > 0) {
                Intent toResult = new Intent(owner, SearchCardForResultActivity.class);
                toResult.putExtra("Data", content);
                owner.startActivity(toResult);
                owner.overridePendingTransition(R.anim.fade, R.anim.hold);
                owner.finish();
                return true;
            }
        }
        return false;
    }
}
