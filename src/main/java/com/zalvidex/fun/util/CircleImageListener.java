/*
 * On completion, shows ImageUtil.toCircleBitmap's circle-masked square of the loaded bitmap in the
 * stored ImageView; the other loader callbacks keep the parent's empty behaviour.
 */
package com.zalvidex.fun.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CircleImageListener extends SimpleImageLoadingListener {

    private final ImageView imageView;

    CircleImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(ImageUtil.toCircleBitmap(loadedImage));
    }
}
