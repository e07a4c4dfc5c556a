/*
 * Closes AdvertOfCodeFragment's popupWindow when a touch ends at a y smaller than the top of
 * pop_layout, which is the area above the popup content. Returning true consumes every touch.
 */
package com.zalvidex.fun.fragemnt;

import android.view.MotionEvent;
import android.view.View;

import com.zalvidex.fun.R;

class CodeTouchListener implements View.OnTouchListener {

    final AdvertOfCodeFragment fragment;

    CodeTouchListener(AdvertOfCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = fragment.popupView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                fragment.popupWindow.dismiss();
            }
        }
        return true;
    }
}
