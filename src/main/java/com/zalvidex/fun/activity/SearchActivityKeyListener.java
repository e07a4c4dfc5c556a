/*
 * Starts a search from the owner's search box when Enter goes down. It hides the soft keyboard
 * and, for non-empty trimmed text, opens SearchForResultActivity with that text as Data, fades
 * across and finishes the owner.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.DensityUtil;

class SearchActivityKeyListener implements View.OnKeyListener {

    final SearchActivity owner;

    /**
     * Instantiates a new search activity key listener.
     *
     * @param searchActivity the search activity
     */
    SearchActivityKeyListener(SearchActivity searchActivity) {
        owner = searchActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN matches, so the key-up of the same press does not start another search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //隐藏软键盘
            DensityUtil.hideSoftInput(owner, v);
            String name = owner.searchEdit.getText().toString().trim();
            // Text that is empty or all whitespace trims to length 0 and falls through to return
            // false, leaving the key unconsumed; the keyboard has already been hidden.
            if (null != name && name.length() > 0) {
                Intent toResult = new Intent(owner, SearchForResultActivity.class);
                toResult.putExtra("Data", name);
                owner.startActivity(toResult);
                owner.overridePendingTransition(R.anim.fade, R.anim.hold);
                owner.finish();
                return true;
            }
        }
        return false;
    }
}
