/*
 * Keeps installedTable and InstalledAppCache in step with package broadcasts. For an added package
 * it reads PackageManager and inserts a row, for a replaced one it updates the row, and for a
 * removed one it deletes rows by package name, reloading the cache from the table after each.
 * Then, for any action, it makes sure this app's own package has a row and reloads the cache
 * again. The cache is rebuilt only from the table, never from a fresh PackageManager scan.
 */
package com.zalvidex.fun.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监听应用的安装，更新，卸载事件
 */

public class PackageReceive extends BroadcastReceiver {
    public static final int DEFAULT_CODE = 1000;

    public static final String ADDED_TAG = "package_added";
    public static final String REPLACED_TAG = "package_replaced";
    public static final String REMOVED_TAG = "package_removed";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Compared as literal strings; an action matching none of the three branches still reaches
        // the self-check at the end.
        String action = intent.getAction();
        if(action.equals("android.intent.action.PACKAGE_ADDED")){   //安装一个新的应用
            String dataString = intent.getDataString();
            // The data string is a URI such as package:com.example.app; everything after the first
            // colon, com.example.app, is the package name, and with no colon indexOf gives -1, so
            // the whole string is used.
            String packageName = dataString.substring(dataString.indexOf(":")+1, dataString.length());
            onPackageAdded(context, packageName);

            PackageManager manager= context.getPackageManager();
            PackageInfo info = null;
            try {
                // Throws if the package is no longer installed when this runs; info then stays
                // null and no row is written.
                info = manager.getPackageInfo(packageName,0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(info != null){
                ApplicationInfo applicationInfo = info.applicationInfo;
                InstalledAppInfo aInfo = new InstalledAppInfo();
                aInfo.setAppName(info.applicationInfo.loadLabel(manager).toString());
                aInfo.setIconId(applicationInfo.icon);//安装包的最佳图标
                aInfo.setPackageName(applicationInfo.packageName);//包名
                int versionCode = info.versionCode;
                aInfo.setVersionCode(versionCode);
                aInfo.setVersionName(info.versionName);
                String path = applicationInfo.sourceDir;
                aInfo.setApkPath(path);
                // Same classification as InstalledAppCache.cacheAppInfo, using InstalledAppInfo's
                // constants.
                applyAppFlag(aInfo, applicationInfo);

                InstalledAppDao appDao = new InstalledAppDao(context);
                appDao.open();
                // No existing-row check is made, so the table can hold two rows for one package;
                // reloadCache's map then keeps the later one.
                appDao.insert(aInfo);
                appDao.close();
                reloadCache(context);
                String[] packageNames = new String[]{aInfo.getPackageName()};
            }

        }else if(action.equals("android.intent.action.PACKAGE_REPLACED")){   //替换一个已经存在的安装包
            String dataString = intent.getDataString();
            String packageName = dataString.substring(dataString.indexOf(":")+1, dataString.length());
            onPackageAdded(context, packageName);

            PackageManager manager= context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(packageName,0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(info != null){
                ApplicationInfo applicationInfo = info.applicationInfo;
                InstalledAppInfo aInfo = new InstalledAppInfo();
                aInfo.setAppName(info.applicationInfo.loadLabel(manager).toString());
                aInfo.setIconId(applicationInfo.icon);//安装包的最佳图标
                aInfo.setPackageName(applicationInfo.packageName);//包名
                int versionCode = info.versionCode;
                aInfo.setVersionCode(versionCode);
                aInfo.setVersionName(info.versionName);
                String path = applicationInfo.sourceDir;
                aInfo.setApkPath(path);
                applyAppFlag(aInfo, applicationInfo);

                InstalledAppDao appDao = new InstalledAppDao(context);
                appDao.open();
                // update only changes an existing row; a package with no row yet stays out of the
                // table, and its flag column is left unchanged.
                appDao.update(aInfo);
                appDao.close();
                reloadCache(context);
            }

        }else if(action.equals("android.intent.action.PACKAGE_REMOVED")){   //删除一个安装包
            String dataString = intent.getDataString();
            String packageName = dataString.substring(dataString.indexOf(":")+1, dataString.length());
            InstalledAppDao appDao = new InstalledAppDao(context);
            appDao.open();
            // Only the name is needed to delete, so PackageManager is not queried here.
            appDao.deleteByPackageName(packageName);
            appDao.close();
            reloadCache(context);
        }
        // 确保本应用自身的信息已保存
        InstalledAppDao appDao = new InstalledAppDao(context);
        appDao.open();
        // Runs after every action, including unmatched ones; a row is inserted only when this
        // lookup finds none.
        InstalledAppInfo aInfo = appDao.queryByPackageName(context.getPackageName());
        if(aInfo == null){
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(),0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if( info != null){
                ApplicationInfo applicationInfo = info.applicationInfo;
                aInfo = new InstalledAppInfo();
                aInfo.setAppName(info.applicationInfo.loadLabel(manager).toString());
                aInfo.setIconId(applicationInfo.icon);//安装包的最佳图标
                aInfo.setPackageName(applicationInfo.packageName);//包名
                int versionCode = info.versionCode;
                aInfo.setVersionCode(versionCode);
                aInfo.setVersionName(info.versionName);
                String path = applicationInfo.sourceDir;
                aInfo.setApkPath(path);
                applyAppFlag(aInfo, applicationInfo);
                appDao.insert(aInfo);
            }
        }
        appDao.close();
        // Reloads even when nothing changed, so each matched action reloads the cache twice.
        reloadCache(context);
    }

    /**
     * Builds the list and a package-name map from the table alone and installs both through
     * InstalledAppCache's setters, replacing its containers; with repeated package names the map
     * keeps the last row read.
     */
    private void reloadCache(Context context){
        InstalledAppDao appDao = new InstalledAppDao(context);
        appDao.open();
        List<InstalledAppInfo> list = appDao.queryAll();
        Map<String,InstalledAppInfo> map = new HashMap<>();
        for(InstalledAppInfo aInfo : list){
            map.put(aInfo.getPackageName(), aInfo);
        }
        appDao.close();
        InstalledAppCache.setAppList(list);
        InstalledAppCache.setAppMap(map);
    }

    private void onPackageAdded(Context context, String packageName){

    }

    /**
     * Checks the updated-system bit before the system bit, so a package carrying both is
     * FLAG_UPDATED_SYSTEM; neither bit gives FLAG_THIRD_PARTY.
     */
    private void applyAppFlag(InstalledAppInfo aInfo, ApplicationInfo appInfo){
        if((appInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0){
            aInfo.setAppFlag(InstalledAppInfo.FLAG_UPDATED_SYSTEM);
        }else if((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) == 0){
            aInfo.setAppFlag(InstalledAppInfo.FLAG_THIRD_PARTY);
        }else {
            aInfo.setAppFlag(InstalledAppInfo.FLAG_SYSTEM);
        }
    }
}
