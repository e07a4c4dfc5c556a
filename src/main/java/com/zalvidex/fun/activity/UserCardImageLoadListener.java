package com.zalvidex.fun.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.StoragePaths;

class UserCardImageLoadListener implements com.c.a.b.f.a_2 {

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
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        owner.qrCodeBase64 = BitmapUtils.bitmapToBase64(
                ImageUtil.getImageLoader().a(owner.userInfo.getWxqrcode()),
                100);
        // 保存图片
        try {
            BitmapUtils.saveBitmap(loadedImage, StoragePaths
                    .getTempPhotoFile(owner).getPath(), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(String imageUri, View view) {
    }

}
