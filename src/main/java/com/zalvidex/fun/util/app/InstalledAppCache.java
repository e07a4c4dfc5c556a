/*
 * Keeps an in-memory list and a package-name map of installed apps and mirrors them into
 * installedTable. refresh rebuilds both from PackageManager, wiping the table first and inserting
 * one row per package, while the getters call refresh lazily when their container is null.
 * PackageReceive swaps in lists read back from the table through the two setters, so the
 * containers may come from either source. All state is static.
 */
package com.zalvidex.fun.util.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppCache {
    //包的安装类型
    public static final int FLAG_SYSTEM = 0;
    public static final int FLAG_THIRD_PARTY = 1;
    public static final int FLAG_UPDATED_SYSTEM = 2;
    public static final int FLAG_RESERVED = 3;

    /**
     * Both are null until the first refresh or setter call; the getters test for null, not
     * emptiness, to decide whether to refresh.
     */
    private static List<InstalledAppInfo> appList;
    private static Map<String,InstalledAppInfo> appMap;


    public static void refresh(Context context){
        // New containers replace the old ones rather than clearing them, so lists handed out
        // earlier keep their old contents.
        appList = new ArrayList<>();
        appMap = new HashMap<>();
        InstalledAppDao appDao = new InstalledAppDao(context);
        appDao.open();
        appDao.deleteAll();// 清空表中旧数据

        PackageManager manager = context.getPackageManager();
        // Flag 0 requests no extra package data; only the basic fields that cacheAppInfo reads are
        // needed.
        List<PackageInfo> infos = manager.getInstalledPackages(0);

        for(PackageInfo info:infos){
            cacheAppInfo(info, appDao, manager);
        }
        appDao.close();
    }

    public static List<InstalledAppInfo> getAppList(Context context){
        // Only null triggers a refresh; after clearCache the list is empty but not null, so it is
        // returned empty.
        if(appList == null){
            refresh(context);
            return appList;
        }
        return appList;
    }

    public static InstalledAppInfo getByPackageName(Context context, String packageName){
        if(appMap == null){
            refresh(context);
        }
        // An unknown package returns null; no refresh is done to look for newly installed ones.
        if(appMap.containsKey(packageName)){
            return appMap.get(packageName);
        }
        return null;
    }

    public static void setAppList(List<InstalledAppInfo> appList) {
        InstalledAppCache.appList = appList;
    }

    public static void setAppMap(Map<String, InstalledAppInfo> appMap) {
        InstalledAppCache.appMap = appMap;
    }

    public static void clearCache(){
        // Clears the existing containers in place, so any caller holding a list from getAppList
        // sees it emptied too.
        if(appList != null){
            appList.clear();
        }
        if(appMap != null){
            appMap.clear();
        }
    }


    /**
     * 将PackageInfo转换为InstalledAppInfo，放入缓存并写入数据库
     */
    private static void cacheAppInfo(PackageInfo info, InstalledAppDao appDao, PackageManager manager) {
        InstalledAppInfo aInfo = new InstalledAppInfo();
        ApplicationInfo applicationInfo = info.applicationInfo;

        // Updated system apps are tested first, so a package with both the updated and system bits
        // is filed as FLAG_UPDATED_SYSTEM; with neither bit it is FLAG_THIRD_PARTY, and with only
        // the system bit FLAG_SYSTEM.
        if ((applicationInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
            aInfo.setAppFlag(FLAG_UPDATED_SYSTEM);
        } else if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) == 0) {
            aInfo.setAppFlag(FLAG_THIRD_PARTY);
        } else {
            aInfo.setAppFlag(FLAG_SYSTEM);
        }

        aInfo.setAppName(info.applicationInfo.loadLabel(manager).toString());

        aInfo.setIconId(applicationInfo.icon);//安装包的最佳图标
        aInfo.setPackageName(applicationInfo.packageName);//包名
        int versionCode = info.versionCode;
        aInfo.setVersionCode(versionCode);

        aInfo.setVersionName(info.versionName);

        String path = applicationInfo.sourceDir;
        aInfo.setApkPath(path);

        // A repeated package name would leave two list entries but one map entry, the later one,
        // and two table rows.
        appList.add(aInfo);
        appMap.put(applicationInfo.packageName, aInfo);
        appDao.insert(aInfo);
    }

}
