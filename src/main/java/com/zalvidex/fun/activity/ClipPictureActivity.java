/*
 * Lets the user drag and pinch-zoom a photo under a fixed crop frame, then saves the framed area.
 * onCreate reads the frame size in dp from the intent and registers a layout listener.
 * initClipView decodes the temp photo file and lays a full-screen ClipView of that size over the
 * layout. onTouch turns finger gestures into the image matrix. onClick copies the window contents
 * inside the ClipView's rectangle and writes them back over the same temp file.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.widget.ClipView;

/**
 * 头像截取
 */

public class ClipPictureActivity<T> extends BaseActivity<T> implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Copy of the matrix taken at the start of a gesture; each move rebuilds the matrix from it,
	 * so offsets and scales are measured from the gesture's start rather than added up event by
	 * event.
	 */
	private Matrix savedMatrix = new Matrix();
    

    /**
     * 动作标志：无
     */
    private static final int NONE = 0;

    /**
     * 动作标志：拖动
     */
    private static final int DRAG = 1;

    /**
     * 动作标志：缩放
     */
    private static final int ZOOM = 2;

    /**
     * Tracks the current gesture, NONE, DRAG or ZOOM, set by down and up events and read by move
     * events.
     */
    private int mode = NONE;

    /**
     * 用于记录开始时候的坐标位置
     */
    private PointF startPoint = new PointF();
    /**
     * 用于记录拖拉图片移动的坐标位置
     */
    Matrix matrix = new Matrix();
    /**
     * 两个手指的开始距离
     */
    private float oldDist = 1f;
    /**
     * 两个手指的中间点
     */
    private PointF midPoint = new PointF();

	
	ImageView sourceImage;
	private int cropWidth;
	private int cropHeight;
	ClipView clipView;
	private View sureButton;
	Bitmap sourceBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		sourceImage = (ImageView) findViewById(R.id.src_pic);
		sourceImage.setOnTouchListener(this);
		// The frame size is read in dp from the "wigth" and "hight" extras, 50 when missing, and
		// converted to pixels in initClipView.
		cropWidth = getIntent().getIntExtra("wigth", 50);
		cropHeight = getIntent().getIntExtra("hight", 50);
		// The listener is registered before layout has run, so it can react once the views have
		// their sizes.
		sourceImage.getViewTreeObserver().addOnGlobalLayoutListener(new ClipPictureLayoutListener(this)); 
		sureButton = findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
	}

	/**
	 * The given offset becomes the ClipView's top bar height, and the frame size is converted from
	 * dp to pixels for the current screen.
	 */
	void initClipView(int topOffset) {
		final String path = StoragePaths.getTempPhotoFile(ClipPictureActivity.this).getPath();
		sourceBitmap = BitmapFactory.decodeFile(path);
		clipView = new ClipView(ClipPictureActivity.this);
		clipView.setCustomTopBarHeight(topOffset);
		clipView.setClipWidth(AppUtils.dpToPx(cropWidth, getResources()));
		clipView.setClipHeight(AppUtils.dpToPx(cropHeight, getResources()));
		clipView.setCallback(new ClipPictureViewCallback(this));
		// addContentView places the ClipView over the existing layout at full size, so the frame
		// is drawn above the photo.
		this.addContentView(clipView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	// 处理图片拖动和缩放
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView imageView=(ImageView) view;
        // ACTION_MASK removes the pointer index bits, so pointer down and up events from any
        // finger match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 主点按下
        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(matrix);
            startPoint.set(event.getX(), event.getY());
            mode = DRAG;
            break;
        // 副点按下
        case MotionEvent.ACTION_POINTER_DOWN:
        	oldDist = spacing(event);
            // Zoom starts only when the two fingers are more than 10 px apart, which keeps the
            // scale ratio from being divided by a tiny starting distance.
            if (oldDist > 10f) {
            	savedMatrix.set(matrix);
            	midPoint(midPoint, event);
            	mode = ZOOM;
              }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == DRAG) {
            	matrix.set(savedMatrix);
            	// The translation is the total distance moved since the finger went down; for
            	// example, moving from (100,100) to (130,90) shifts the saved matrix by (30,-10).
            	matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
            }
            else if (mode == ZOOM) {
	              float newDist = spacing(event);
	              if (newDist > 10f) {
	            	  matrix.set(savedMatrix);
	                // Scale is the new spacing over the starting spacing; for example, fingers
	                // going from 100 px to 150 px apart scale the image 1.5 times around their
	                // starting midpoint.
	                float scale = newDist / oldDist;
	                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
	              }
	            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture, so a finger left on screen does nothing until a
            // new first-finger press starts a drag.
            mode = NONE;
            break;
        }
        // The matrix is applied after every event, and returning true keeps the move and up events
        // of the gesture coming to this listener.
        imageView.setImageMatrix(matrix);
        return true;
	}
	/**
	 * Straight-line distance between the first two pointers; for example, offsets of 30 and 40
	 * give 50. It is only reached in the pointer-down case and in ZOOM mode, where a second
	 * pointer exists.
	 */
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
   }
	
    /**
     * Midpoint of the first two pointers, written into the given PointF so the same object can be
     * reused.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
   } 
	@Override
	public void onClick(View v) {
		// The capture happens before saving, so the saved image is the current dragged and zoomed
		// view inside the frame.
		Bitmap finalBitmap = captureScreen();
		try {
			// A failed save is logged, and RESULT_OK is returned only after a successful save.
			BitmapUtils.saveBitmap(finalBitmap,StoragePaths.getTempPhotoFile(ClipPictureActivity.this).getPath(),100);
			setResult(Activity.RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(Activity.RESULT_CANCELED);
		}
		// The activity finishes whether or not the save succeeded; the caller tells the outcomes
		// apart by the result code.
		finish();
	}

	private Bitmap captureScreen() {
		
		// The decor view's drawing cache holds the whole window, including the status bar area, so
		// crop coordinates must allow for it.
		View cv = getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height, added to the clip's top margin;
		// for example, 60 + 200 gives a crop starting at y = 260.
		int statusBarHeight = rect.top;
		Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache(),clipView.getClipLeftMargin(),statusBarHeight+clipView.getClipTopMargin(),clipView.getClipWidth(),clipView.getClipHeight());
		// The drawing cache is released once the crop has been taken from it.
		cv.destroyDrawingCache();
		
		return bmp;
		
	}

}
