/*
 * Arranges the children evenly around a ring and turns them all by one shared angle in degrees.
 * Each child sits at its index times 360/count plus that angle, which sets its sideways shift, its
 * scale and its drawing order. Drags change the angle directly, and a release animates it to the
 * nearest multiple of the step. The auto-rotate task advances the ring one step on a repeating
 * timer, which runs while the view is attached and auto rotation is on.
 */
package com.zalvidex.fun.widget.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Places its children on a horizontal ring of the given radius, the front one full size and the
 * others smaller and behind. A sideways drag turns the ring, which then settles on the nearest
 * child; that child is the selected item. With auto rotation on it turns one step every
 * auto rotation time.
 */
public class LoopRotarySwitchView extends RelativeLayout {

    private float radius;
    /**
     * Turn of the ring in degrees, unbounded. Placement uses its sine and cosine, and
     * getSelectItem wraps it by the child count.
     */
    private float angle;
    private boolean autoRotation;
    private long autoRotationTime = 3000;
    private float downX;
    private float downAngle;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator settleAnimator;

    private final Runnable autoRotateTask = new Runnable() {
        @Override
        public void run() {
            if (autoRotation && getChildCount() > 0 && !dragging) {
                // Snaps to the nearest step and then one step back, so the child with the next
                // index comes to the front. Example: with 4 children, angle -90 goes to -90 - 90 =
                // -180, which selects child 2.
                settleTo(Math.round(angle / stepAngle()) * stepAngle() - stepAngle());
            }
            if (autoRotation) {
                postDelayed(this, autoRotationTime);
            }
        }
    };

    public LoopRotarySwitchView(Context context) {
        this(context, null);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public LoopRotarySwitchView setRadius(float radius) {
        this.radius = radius;
        placeChildren();
        return this;
    }

    public LoopRotarySwitchView setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        // Removing the task first keeps repeated calls from running two timers.
        removeCallbacks(autoRotateTask);
        if (autoRotation) {
            postDelayed(autoRotateTask, autoRotationTime);
        }
        return this;
    }

    public LoopRotarySwitchView setAutoRotationTime(long autoRotationTime) {
        this.autoRotationTime = autoRotationTime;
        return this;
    }

    /** The index of the child at the front. */
    public int getSelectItem() {
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        // A negative angle brings higher indices to the front, hence -angle, and the double modulo
        // maps negative step counts into 0..count-1. Example: with 5 children at angle 144, steps
        // is -2 and the index is 3.
        int steps = Math.round(-angle / stepAngle());
        return ((steps % count) + count) % count;
    }

    private float stepAngle() {
        // The max keeps the step finite when there are no children.
        return 360f / Math.max(1, getChildCount());
    }

    /** The child's angle on the ring in radians, 0 at the front. */
    private double childAngle(int index) {
        return Math.toRadians(index * stepAngle() + angle);
    }

    private void placeChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            double a = childAngle(i);
            // depth runs from 1 at the front, where the cosine is 1, to 0 at the back, so the
            // scale runs from 1 down to 0.6.
            float depth = (float) (1 + Math.cos(a)) / 2;
            float scale = 0.6f + 0.4f * depth;
            // The sine puts front and back children at the centre and the side children up to
            // radius pixels left or right.
            child.setTranslationX((float) (radius * Math.sin(a)));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reapplies the ring transforms after every base layout.
        placeChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoRotateTask);
        if (autoRotation) {
            postDelayed(autoRotateTask, autoRotationTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending timer while the view is detached; onAttachedToWindow posts it again.
        removeCallbacks(autoRotateTask);
        super.onDetachedFromWindow();
    }

    /** Draws the children back to front. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Sorting by cosine, lowest first, draws the back child first and the front child last, on
        // top. The sort is redone for each index i the framework asks for.
        Integer[] order = new Integer[childCount];
        for (int k = 0; k < childCount; k++) {
            order[k] = k;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(Math.cos(childAngle(a)), Math.cos(childAngle(b)));
            }
        });
        return order[i];
    }

    private void settleTo(float target) {
        if (settleAnimator != null) {
            // Cancelling keeps an earlier animation from writing the angle alongside the new one.
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(angle, target);
        settleAnimator.setDuration(300);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the angle and repositions the children until the target is
                // reached after 300 ms.
                angle = (Float) animation.getAnimatedValue();
                placeChildren();
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downAngle = angle;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            // Takes the gesture once the finger has moved sideways past the slop, even from a
            // child that was handling it.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downAngle = angle;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Marks the drag, so the auto-rotate task skips its step while the drag lasts.
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                // Dragging across the whole width turns the ring half a turn.
                angle = downAngle + (ev.getX() - downX) * 180f / Math.max(1, getWidth());
                placeChildren();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Rounds to the nearest multiple of the step. Example: with 4 children, angle 50
                // settles at 90, because 50 / 90 rounds to 1.
                settleTo(Math.round(angle / stepAngle()) * stepAngle());
                return true;
            default:
                return false;
        }
    }
}
