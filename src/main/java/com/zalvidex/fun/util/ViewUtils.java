package com.zalvidex.fun.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for title-bar buttons and other clickable views.
 */
public class ViewUtils {

    /**
     * The view is drawn half transparent while a finger is on it. The touch is not consumed, so
     * click listeners still run.
     */
    public static void applyPressEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1.0f);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }
}
