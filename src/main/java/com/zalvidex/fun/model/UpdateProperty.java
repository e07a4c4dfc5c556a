/*
 * Supplies update settings for the app: a check URL chosen by version type, a download directory
 * from StoragePaths, and a timestamped APK file name.
 */
package com.zalvidex.fun.model;

import android.content.Context;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.StoragePaths;

public class UpdateProperty {
    public static final int TYPE_BETA = 2;
    public static final int TYPE_ALPHA = 1;
    public static final int TYPE_RELEASE = 3;
    private Context context;

    public UpdateProperty(Context paramContext) {
        this.context = paramContext;
    }

    public String getAlphaUpdatePath() {
        return "https://update.share-service.example/App/V2/contact/newVersion";
    }

    public String getApkName() {
        // The name joins the app_name string, an underscore, the current time in milliseconds and
        // ".apk". For example, app name Foo at 1234 ms gives Foo_1234.apk, so calls made at
        // different milliseconds get different names.
        return context.getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".apk";
    }

    public String getBateUpdatePath() {
        return "https://update.share-service.example/App/V2/contact/newVersion";
    }

    public String getReleaseUpdatePath() {
        return "https://update.share-service.example/App/V2/contact/newVersion";
    }

    public String getSDCardSavePath() {
        return StoragePaths.getUpdateDirPath(context);
    }

    public String getUpdatePath() {
        String str = "";
        // getVersionType always returns 2, so this always takes the TYPE_BETA branch; a value
        // outside 1 to 3 would leave the empty string.
        switch (getVersionType()) {
            case 1:
                str = getAlphaUpdatePath();
                break;
            case 2:
                str = getBateUpdatePath();
                break;
            case 3:
                str = getReleaseUpdatePath();
                break;
        }
        return str;
    }

    public int getVersionType() {
        return 2;
    }
}
