/*
 * Shows the owner's advert button when the first or second tab is selected and removes it from
 * layout (GONE) for the third, matching the tab id against the owner's tabTitles.
 */
package com.zalvidex.fun.activity;

import android.view.View;
import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity owner;

    /**
     * Instantiates a new main tab change listener.
     *
     * @param mainActivity the main activity
     */
    MainTabChangeListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // A tab id that matches none of the three titles leaves the button as it was.
        if (owner.tabTitles[0].equals(tabId)) {
            owner.advertButton.setVisibility(View.VISIBLE);
        } else if (owner.tabTitles[1].equals(tabId)) {
            owner.advertButton.setVisibility(View.VISIBLE);
        } else if (owner.tabTitles[2].equals(tabId)) {
            owner.advertButton.setVisibility(View.GONE);
        }
    }
}
