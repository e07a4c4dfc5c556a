/*
 * Draws the crop overlay: four dimming rectangles surround a clip box of the configured width and
 * height, and a white outline marks the box. The box is centred horizontally in the view and
 * vertically in the area below customTopBarHeight, and the margin getters give callers the same
 * geometry. Each draw ends by calling the registered callback until it is removed.
 */
package com.zalvidex.fun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay of the crop screen: dims everything but a clip box of the set size, centred in the area
 * below the top bar, and outlines the box. After it has drawn, it tells the callback, which places
 * the picture under the box.
 */
public class ClipView extends View {

    public interface ClipViewCallback {
        void onDrawComplete();
    }

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int customTopBarHeight;
    private int clipWidth;
    private int clipHeight;
    private ClipViewCallback callback;

    public ClipView(Context context) {
        super(context);
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = getClipLeftMargin();
        int top = getClipTopMargin();
        // Top, bottom, left and right strips in turn; the side strips span only the box's height,
        // so no area is dimmed twice, and nothing above customTopBarHeight is dimmed.
        canvas.drawRect(0, customTopBarHeight, width, top, maskPaint);
        canvas.drawRect(0, top + clipHeight, width, height, maskPaint);
        canvas.drawRect(0, top, left, top + clipHeight, maskPaint);
        canvas.drawRect(left + clipWidth, top, width, top + clipHeight, maskPaint);
        canvas.drawRect(left, top, left + clipWidth, top + clipHeight, borderPaint);
        // Runs on every onDraw, not only the first, until removeOnDrawCompleteListener clears the
        // callback.
        if (callback != null) {
            callback.onDrawComplete();
        }
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipLeftMargin() {
        return (getWidth() - clipWidth) / 2;
    }

    public int getClipTopMargin() {
        // Example: height 1000, top bar 100 and clip height 400 give 100 + (1000 - 100 - 400) / 2
        // = 350.
        return customTopBarHeight + (getHeight() - customTopBarHeight - clipHeight) / 2;
    }

    public void setCallback(ClipViewCallback callback) {
        this.callback = callback;
    }

    public void removeOnDrawCompleteListener() {
        callback = null;
    }
}
