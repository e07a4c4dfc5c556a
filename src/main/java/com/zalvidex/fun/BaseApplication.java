/*
 * Runs once at process start to register share-platform keys, configure the image loader, install
 * the crash handler, run the PreferencesUtil language and uuid setup, and create the app's storage
 * folders. The instance is kept in a static field for getInstance. The public static fields hold
 * the logged-in user, the last WeChat response and a share flag, which other code reads and
 * writes.
 */
package com.zalvidex.fun;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.CrashHandler;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.StoragePaths;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class BaseApplication extends Application {

    public static UserModel currentUser;
    public static BaseResp lastWxResponse = null;
    public static boolean shareFlag = false;

    private static BaseApplication instance = null;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化第三方分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");

        // Assigned before the setup calls below, so getInstance already returns this object while
        // they run.
        instance = this;
        initImageLoader(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        PreferencesUtil.initLanguage();
        PreferencesUtil.initUuid(this);

        StoragePaths.createAppDirectories(this);

    }

    public static void initImageLoader(Context context) {
        File cacheDir = StoragePaths.getCacheDirectory(context);
        // The loader uses four threads and LIFO order, so the newest request loads first. It keeps
        // one decoded size per image in memory, an unlimited disk cache in the app cache folder, a
        // 5 s connect timeout and a 30 s read timeout. On a 256 MB heap the maxMemory/8 term gives
        // 32 MB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
        		.Builder(context).threadPoolSize(4)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new LargestLimitedMemoryCache(1048576)).memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(
                        new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).build();
        ImageLoader.getInstance().init(config);
        // 仅在未标记时清空一次图片缓存
        if (!PreferencesUtil.isCleanTag()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            PreferencesUtil.setCleanTag(true);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
