/*
 * Handles taps on the home tab. A repeat tap while tab 0 is already selected shows the advert
 * button and dispatches event 32 with no arguments, and every tap then selects tab 0.
 */
package com.zalvidex.fun.activity;

import android.view.View;

import com.zalvidex.fun.EventDispatcher;

class MainHomeClickListener implements View.OnClickListener {

    final MainActivity owner;

    /**
     * Instantiates a new main home click listener.
     *
     * @param mainActivity the main activity
     */
    MainHomeClickListener(MainActivity mainActivity) {
        owner = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The tab is read before setCurrentTab(0) runs, so only a tap on the already-open home tab
        // dispatches the event.
        if (owner.tabHost.getCurrentTab() == 0) {
            owner.advertButton.setVisibility(View.VISIBLE);
            EventDispatcher.getInstance().dispatchEvent(32, new Object[0]);
        }
        owner.tabHost.setCurrentTab(0);
    }

}
