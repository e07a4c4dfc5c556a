/*
 * Saves the owner's captured poster at quality 100 to the temp photo path, then opens
 * PosterPreviewActivity for result with request code 5, passing the same string as both its title
 * and Msg extras.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.StoragePaths;

class SettingPosterSaveRunnable implements Runnable {

    final SettingPosterActivity owner;

    /**
     * Instantiates a new setting poster save runnable.
     *
     * @param settingPosterActivity the setting poster activity
     */
    SettingPosterSaveRunnable(SettingPosterActivity settingPosterActivity) {
        owner = settingPosterActivity;
    }

    @Override
    public void run() {
        // The progress is dismissed first, so it closes even when capturing or saving fails.
        owner.dismissProgress();
        // 保存海报图片
        try {
            BitmapUtils.saveBitmap(owner.capturePoster(), StoragePaths.getTempPhotoFile(
                    owner).getPath(), 100);
        } catch (Exception e) {
            e.printStackTrace();
            // When the capture or the save throws, the stack trace is printed and the preview is
            // not opened.
            return;
        }
        Intent toPreview = new Intent(owner,
                PosterPreviewActivity.class);
        toPreview.putExtra("title", "趣转海报");
        toPreview.putExtra("Msg", "趣转海报");
        owner.startActivityForResult(toPreview, 5);
        owner.overridePendingTransition(R.anim.fade, R.anim.hold);
    }

}
