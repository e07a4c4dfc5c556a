/*
 * Handles the end of an image load for the card settings screen. On completion it synchronously
 * loads the user's wxqrcode image, stores it on the owner as Base64 in imagePath, and then saves
 * the loaded bitmap to the temp photo path. Start, failure and cancel do nothing.
 */
package com.zalvidex.fun.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.StoragePaths;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class UserCardImageLoadListener implements ImageLoadingListener {

    final UserCardSettingActivity owner;

    /**
     * Instantiates a new user card image load listener.
     *
     * @param userCardSettingActivity the user card setting activity
     */
    UserCardImageLoadListener(UserCardSettingActivity userCardSettingActivity) {
        owner = userCardSettingActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * A failed load sets nothing, so imagePath keeps its earlier value and no file is written.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // loadImageSync blocks until the second image is fetched, and this step finishes before
        // the save below begins.
        owner.imagePath = BitmapUtils.bitmapToBase64(
                ImageUtil.getImageLoader().loadImageSync(owner.userInfo.getWxqrcode()),
                100);
        // 保存图片
        try {
            BitmapUtils.saveBitmap(loadedImage, StoragePaths
                    .getTempPhotoFile(owner).getPath(), 100);
        } catch (Exception e) {
            // A failed save is only printed; imagePath has already been set by then.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
