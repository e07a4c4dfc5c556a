/*
 * Image-loader callback that, once a bitmap arrives, cuts the largest centered square out of it
 * and shows that square in the ImageView given at construction. The start, failure and cancel
 * callbacks do nothing, so on failure the view keeps whatever the loader's options put there.
 */
package com.zalvidex.fun.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CenterCropImageListener implements ImageLoadingListener {

    private final ImageView imageView;

    CenterCropImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        int left = 0;
        int top = 0;
        // Only the longer side is trimmed: 300x200 gives left 50 and a square covering x 50 to
        // 249. Equal sides take the else branch with top 0, which keeps the whole image.
        if (width > height) {
            left = (width - height) / 2;
        } else {
            top = (height - width) / 2;
        }
        Bitmap resizeBitmap = Bitmap.createBitmap(loadedImage, left, top, Math.min(width, height), Math.min(width, height), null, false);
        imageView.setImageBitmap(resizeBitmap);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
