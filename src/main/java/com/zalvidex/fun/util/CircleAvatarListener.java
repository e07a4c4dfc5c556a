/*
 * Image-loader callback that replaces the loaded picture with the circular crop from
 * ImageUtil.toCircleBitmap, set on the ImageView captured at construction rather than on the view
 * argument.
 */
package com.zalvidex.fun.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CircleAvatarListener extends SimpleImageLoadingListener {

    private final ImageView imageView;

    CircleAvatarListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(ImageUtil.toCircleBitmap(loadedImage));
    }
}
