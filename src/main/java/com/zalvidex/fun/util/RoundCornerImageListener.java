/*
 * Image-loader callback that, when loading completes, shows ImageUtil.toRoundCornerBitmap's copy
 * of the bitmap, with 12-pixel rounded corners, in the ImageView held since construction.
 */
package com.zalvidex.fun.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class RoundCornerImageListener extends SimpleImageLoadingListener {

    private final ImageView imageView;

    RoundCornerImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(ImageUtil.toRoundCornerBitmap(loadedImage));
    }
}
