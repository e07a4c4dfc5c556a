/*
 * Once the clip view finishes drawing, fits the source bitmap into the clip box and centres it
 * there, using a scale-then-translate matrix applied to the source image view.
 */
package com.zalvidex.fun.activity;

import android.widget.ImageView;

import com.zalvidex.fun.widget.ClipView;

class ClipPictureViewCallback implements ClipView.ClipViewCallback {

	final ClipPictureActivity activity;

	ClipPictureViewCallback(final ClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawComplete() {
		// Runs once. The scale fits the bitmap to the clip box, so w=300 and bw=600 give 0.5,
		// while landscape bitmaps use h/bh instead.
		activity.clipView.removeOnDrawCompleteListener();
		final int h = activity.clipView.getClipHeight();
		final int w = activity.clipView.getClipWidth();
		// l and t are the centre of the clip box, found as margin plus half the box size.
		final int l = activity.clipView.getClipLeftMargin() + w / 2;
		final int t = activity.clipView.getClipTopMargin() + h / 2;
		final int bw = activity. sourceBitmap.getWidth(), bh = activity. sourceBitmap
				.getHeight();
		float scale = w * 1.0f / bw;
		if (bw > bh) {
			scale = h * 1.0f / bh;
		}

		// 使图片居中于裁剪框
		final float tx = bw * scale / 2, ty = bh * scale / 2
				+ activity.clipView.getCustomTopBarHeight();
		// The view must use MATRIX scale type, or setImageMatrix has no effect on how the bitmap
		// is drawn.
		activity.sourceImage.setScaleType(ImageView.ScaleType.MATRIX);
		activity.matrix.postScale(scale, scale);
		// Moving by centre minus half the scaled size puts the bitmap's centre on the box centre,
		// with ty also adding the custom top bar height; for example l=200, bw=600 and scale 0.5
		// give tx 150 and an x shift of 50.
		activity.matrix.postTranslate(l - tx, t - ty);
		activity.sourceImage.setImageMatrix(activity.matrix);
		activity.sourceImage.setImageBitmap(activity. sourceBitmap);
	}
}
