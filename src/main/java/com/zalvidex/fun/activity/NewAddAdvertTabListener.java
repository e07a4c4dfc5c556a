/*
 * Guards the second, third and fourth tabs of the add-advert screen. When the current user's
 * company status is anything but 1, selecting one of these tabs switches back to tab 0 and shows
 * the owner's dialog with a hint string for that tab. The first tab is never checked, and the
 * three guarded branches differ only in the hint shown.
 */
package com.zalvidex.fun.activity;

import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;

class NewAddAdvertTabListener implements TabHost.OnTabChangeListener {

    final NewAddAdvertActivity owner;

    /**
     * Instantiates a new new add advert tab listener.
     *
     * @param context the context
     */
    NewAddAdvertTabListener(NewAddAdvertActivity context) {
        owner = context;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The empty branch lets the first tab through with no check and keeps the later
        // comparisons from running for it.
        if (owner.tabTitles[0].equals(tabId)) {
        } else if (owner.tabTitles[1].equals(tabId)) {
            if (BaseApplication.currentUser.getCompanyStatus() != 1) {
                // Switching back happens before the dialog is shown. If tab 0's id is
                // tabTitles[0], the change fires this listener again and lands in the empty
                // branch, so the redirect does not repeat.
                owner.tabHost.setCurrentTab(0);
                owner.dialog.show();
                Window window = owner.dialog.getWindow();
                // The layout is set on the dialog's window after show(), replacing its content,
                // and tv_close and tv_toast are then looked up in that layout.
                window.setContentView(R.layout.dialog_not_is_ent);
                TextView tvClose = (TextView) window
                        .findViewById(R.id.tv_close);
                TextView tvToast = (TextView) window
                        .findViewById(R.id.tv_toast);
                tvToast.setText(owner
                        .getString(R.string.str_hint_phone));
                // The close view is wired to the owner's self listener, so closing the dialog is
                // handled by the owner's click handling.
                tvClose.setOnClickListener(owner.self);
            }
        } else if (owner.tabTitles[2].equals(tabId)) {
            // Same check as the second tab, with a different hint string.
            if (BaseApplication.currentUser.getCompanyStatus() != 1) {
                owner.tabHost.setCurrentTab(0);
                owner.dialog.show();
                Window window = owner.dialog.getWindow();
                window.setContentView(R.layout.dialog_not_is_ent);
                TextView tvClose = (TextView) window
                        .findViewById(R.id.tv_close);
                TextView tvToast = (TextView) window
                        .findViewById(R.id.tv_toast);
                tvToast.setText(owner
                        .getString(R.string.str_hint_code));
                tvClose.setOnClickListener(owner.self);
            }
        } else if (owner.tabTitles[3].equals(tabId)) {
            // Same check again for the fourth tab, with its own hint string.
            if (BaseApplication.currentUser.getCompanyStatus() != 1) {
                owner.tabHost.setCurrentTab(0);
                owner.dialog.show();
                Window window = owner.dialog.getWindow();
                window.setContentView(R.layout.dialog_not_is_ent);
                TextView tvClose = (TextView) window
                        .findViewById(R.id.tv_close);
                TextView tvToast = (TextView) window
                        .findViewById(R.id.tv_toast);
                tvToast.setText(owner
                        .getString(R.string.str_hint_image));
                tvClose.setOnClickListener(owner.self);
            }
        }

    }
}
