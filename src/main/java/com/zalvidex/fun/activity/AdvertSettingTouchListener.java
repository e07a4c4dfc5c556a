/*
 * Dismisses the owner's popup window when a touch is released above the top edge of its pop_layout
 * view, so a tap outside the visible panel closes it.
 */
package com.zalvidex.fun.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zalvidex.fun.R;

class AdvertSettingTouchListener implements View.OnTouchListener {

    final AdvertSettingActivity owner;

    /**
     * Instantiates a new advert setting touch listener.
     *
     * @param advertSettingActivity the advert setting activity
     */
    AdvertSettingTouchListener(AdvertSettingActivity advertSettingActivity) {
        owner = advertSettingActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // pop_layout's top offset is the cut-off for the touch y, which is measured in the touched
        // view's coordinates: with a top of 300, a release at y 50 dismisses and one at y 350 does
        // not.
        int popWindowHeight = owner.popupView
                .findViewById(R.id.pop_layout).getTop();
        int yCoord = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (yCoord < popWindowHeight) {
                owner.popupWindow.dismiss();
            }
        }
        // Every action is consumed, including releases inside the panel.
        return true;
    }

}
