package com.zalvidex.fun;

import android.app.Application;
import android.content.Context;

import com.c.a.a.a.a.c;
import com.c.a.a.b.a.d;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.CrashHandler;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.StoragePaths;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

/**
 * Holds process-wide state in static fields; getInstance() returns null until onCreate has reached
 * the assignment of instance.
 */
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

        // Set before the helpers below run, so anything they call through getInstance() already
        // sees this application.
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
        e_2 config = new e_2
        		.a_2(context).a(4)
                .b(4)
                .a().a(new d(1048576)).c((int) (Runtime.getRuntime().maxMemory() / 8))
                .b(new c(cacheDir))
                .a(com.c.a.b.a.g.LIFO).a(
                        new com.c.a.b.d.a_2(context, 5 * 1000, 30 * 1000)).c();
        d_2.a().a(config);
        // 仅在未标记时清空一次图片缓存
        if (!PreferencesUtil.isCleanTag()) {
            d_2.a().d();
            d_2.a().h();
            PreferencesUtil.setCleanTag(true);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
