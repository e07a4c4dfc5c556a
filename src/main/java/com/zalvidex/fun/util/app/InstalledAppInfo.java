/*
 * Mutable record of one installed app as held in the cache and stored in installedTable, with
 * plain getters and setters and a toString that lists every field.
 */
package com.zalvidex.fun.util.app;

//用户安装的应用信息
public class InstalledAppInfo {
    //包的安装类型
    public static final int FLAG_SYSTEM = 0;
    /**
     * These values match InstalledAppCache's constants of the same names; keep them equal, since
     * both sets are stored in the same appFlag field and flag column.
     */
    public static final int FLAG_THIRD_PARTY = 1;
    public static final int FLAG_UPDATED_SYSTEM = 2;

    private String appName;//app名称(appNameLabel非资源id)
    private int iconId;//app资源id
    private int versionCode;//app版本号
    private String versionName;//app版本
    private String packageName;//包名
    private String apkPath;//apk路径
    /**
     * Defaults to 0, which equals FLAG_SYSTEM, so an object whose flag was never set reads as a
     * system app.
     */
    private int appFlag = 0;//安装类型

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    @Override
    public String toString() {
        // Used by InstalledAppDao.printAll; string fields are quoted, so a null one prints as
        // 'null'.
        final StringBuilder sb = new StringBuilder("InstalledAppInfo{");
        sb.append("name='").append(appName).append('\'');
        sb.append(", iconId=").append(iconId);
        sb.append(", versionCode=").append(versionCode);
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", apkPath='").append(apkPath).append('\'');
        sb.append(", appFlag=").append(appFlag);
        sb.append('}');
        return sb.toString();
    }
}
