/*
 * Reruns an article search from the results screen's own input when Enter goes down. It hides the
 * keyboard and, for non-empty trimmed text, reopens SearchForResultActivity with that text as
 * Data.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.DensityUtil;

class SearchResultKeyListener implements View.OnKeyListener {

    final SearchForResultActivity owner;

    /**
     * Instantiates a new search result key listener.
     *
     * @param searchForResultActivity the search for result activity
     */
    SearchResultKeyListener(SearchForResultActivity searchForResultActivity) {
        owner = searchForResultActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Restricting the match to ACTION_DOWN keeps the key-up of the same press from firing a
        // second search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //隐藏软键盘
            DensityUtil.hideSoftInput(owner, v);
            String content = owner.searchInput.getText().toString().trim();
            if (null != content && content.length() > 0) {
                Intent toResult = new Intent(owner, SearchForResultActivity.class);
                toResult.putExtra("Data", content);
                owner.startActivity(toResult);
                owner.overridePendingTransition(R.anim.fade, R.anim.hold);
                // Finishing after the start replaces this results screen with the new one instead
                // of stacking them.
                owner.finish();
                return true;
            }
        }
        // Empty or whitespace-only input leaves the key unconsumed.
        return false;
    }
}
