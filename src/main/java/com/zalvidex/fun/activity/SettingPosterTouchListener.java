/*
 * Dismisses the owner's popup window when a touch is released above the top of pop_layout,
 * comparing that top offset with the touch y in the touched view's coordinates.
 */
package com.zalvidex.fun.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zalvidex.fun.R;

class SettingPosterTouchListener implements View.OnTouchListener {

    final SettingPosterActivity owner;

    /**
     * Instantiates a new setting poster touch listener.
     *
     * @param settingPosterActivity the setting poster activity
     */
    SettingPosterTouchListener(SettingPosterActivity settingPosterActivity) {
        owner = settingPosterActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int popWindowHeight = owner.popupView
                .findViewById(R.id.pop_layout).getTop();
        int yCoord = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a top of 300, a release at y 80 dismisses and one at y 310 keeps the popup
            // open.
            if (yCoord < popWindowHeight) {
                owner.popupWindow.dismiss();
            }
        }
        // Every touch is consumed, whatever its action.
        return true;
    }

}
