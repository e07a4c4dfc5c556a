package com.zalvidex.fun.widget.francyconverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items away from the centre are drawn smaller, turned and less saturated. The
 * effect grows with the distance from the centre and is full at the action distance.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedSaturation = 1;
    private float unselectedScale = 1;
    private float scaleDownGravity = 0.5f;
    private int maxRotation;
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();
    private final Paint paint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /** 0 scales items down about their top, 1 about their bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /** The angle, in degrees, of items at the action distance or further. */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** -1 to 1: how far, and on which side, the child's centre is from this view's centre. */
    private float effectOf(View child) {
        float centre = getWidth() / 2f;
        float childCentre = child.getLeft() + child.getWidth() / 2f;
        float distance = actionDistance == Integer.MAX_VALUE ? centre : actionDistance;
        return Math.max(-1, Math.min(1, (childCentre - centre) / distance));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = effectOf(child);
        // Gallery sets the unselected alpha.
        super.getChildStaticTransformation(child, t);
        t.setTransformationType(Transformation.TYPE_BOTH);
        Matrix matrix = t.getMatrix();
        float scale = 1 - (1 - unselectedScale) * Math.abs(effect);
        float pivotX = child.getWidth() / 2f;
        float pivotY = child.getHeight() * scaleDownGravity;
        camera.save();
        camera.rotateY(-maxRotation * effect);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postScale(scale, scale);
        matrix.postTranslate(pivotX, pivotY);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float saturation = 1 - (1 - unselectedSaturation) * Math.abs(effectOf(child));
        if (saturation >= 1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        int layer = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint,
                Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(layer);
        return more;
    }
}
