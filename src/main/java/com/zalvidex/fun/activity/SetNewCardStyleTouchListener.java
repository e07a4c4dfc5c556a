package com.zalvidex.fun.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zalvidex.fun.R;

class SetNewCardStyleTouchListener implements View.OnTouchListener {

    final SetNewCardStyleActivity owner;

    /**
     * Instantiates a new set new card style touch listener.
     *
     * @param setNewCardStyleActivity the set new card style activity
     */
    SetNewCardStyleTouchListener(SetNewCardStyleActivity setNewCardStyleActivity) {
        owner = setNewCardStyleActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = owner.popupView
                .findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                owner.popupWindow.dismiss();
            }
        }
        return true;
    }

}
