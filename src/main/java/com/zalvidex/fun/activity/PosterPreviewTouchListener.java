/*
 * Dismisses the owner's popup window when a touch is released above the top of pop_layout, the
 * touch y being measured in the touched view's coordinates.
 */
package com.zalvidex.fun.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zalvidex.fun.R;

class PosterPreviewTouchListener implements View.OnTouchListener {

    final PosterPreviewActivity owner;

    /**
     * Instantiates a new poster preview touch listener.
     *
     * @param posterPreviewActivity the poster preview activity
     */
    PosterPreviewTouchListener(PosterPreviewActivity posterPreviewActivity) {
        owner = posterPreviewActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = owner.popupView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With a top of 300, a release at y 120 dismisses and one at y 400 does not.
            if (y < height) {
                owner.popupWindow.dismiss();
            }
        }
        // Every action is consumed, whether or not the popup closes.
        return true;
    }

}
