/*
 * Starts a new card search from the results screen's own input on Enter, reopening
 * SearchCardForResultActivity with the trimmed text as Data.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.DensityUtil;

class SearchCardResultKeyListener implements View.OnKeyListener {

    final SearchCardForResultActivity owner;

    /**
     * Instantiates a new search card result key listener.
     *
     * @param searchCardForResultActivity the search card for result activity
     */
    SearchCardResultKeyListener(SearchCardForResultActivity searchCardForResultActivity) {
        owner = searchCardForResultActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any action of the Enter key matches, and the keyboard is hidden before the text is
        // checked.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //隐藏软键盘
            DensityUtil.hideSoftInput(owner, v);
            String content = owner.searchInput.getText().toString().trim();
            if (null != content && content.length() > 0) {
                Intent toResult = new Intent(owner, SearchCardForResultActivity.class);
                toResult.putExtra("Data", content);
                owner.startActivity(toResult);
                owner.overridePendingTransition(R.anim.fade, R.anim.hold);
                // The current results screen finishes after starting the new one, so a repeated
                // search replaces it rather than stacking on top of it.
                owner.finish();
                return true;
            }
        }
        // Empty or whitespace-only text, and every other key, are left unconsumed.
        return false;
    }
}
