/*
 * Static accessors over one SharedPreferences file, opened in private mode from the application
 * instance. Each stored value has a key constant, a getter that returns a fallback when the key is
 * absent, and a setter that writes with commit(). Version name, version code and manifest metadata
 * come from the PackageManager instead of the file. initUuid and initLanguage derive a value from
 * the device and store it, and until they run, the matching getters return an empty string.
 */
package com.zalvidex.fun.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;

import java.util.Locale;

public class PreferencesUtil {

    /**
     * The key text is what persists, so editing any of these strings orphans values saved under
     * the old text. Each key must also keep one type, because SharedPreferences throws
     * ClassCastException when a stored value is read as another type.
     */
    private static final String KEY_WITHDRAW_ACCOUNT = "withdraw_account";
    private static final String KEY_INFOR_STATUS = "infor_status";
    private static final String KEY_BG_CARD_PHOTO = "bg_card_photo";
    private static final String KEY_SELECT_AD_ID = "select_ad_id";
    private static final String KEY_SELECT_AD_PHONE = "select_ad_phone";
    private static final String KEY_SELECT_AD_CODE = "select_ad_code";
    private static final String KEY_SELECT_AD_IS_EDIT = "select_ad_is_edit";
    private static final String KEY_SELECT_AD_IS_URL = "select_ad_is_url";
    private static final String KEY_STRATEGY = "strategy";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_POSTER_IMAGE = "poster_imag";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_VERSION = "version";
    private static final String KEY_BIND_FLAGS = "bind_flags";
    private static final String KEY_PUSH_LOCKS = "push_locks";
    private static final String KEY_LOADING_IMG_FLAG = "loading_img_flag";
    private static final String KEY_CLEAN_TAG = "clean_tag";
    private static final String KEY_GET_USERNAME = "get_username";
    private static final String KEY_GET_PASSWORD = "get_password";
    private static final String KEY_GET_PHONE = "get_phone";

    private static final String KEY_IS_GUIDANCE = "is_guidance";
    private static final String KEY_IS_NEW_GUIDANCE = "is_new_guidance";
    private static final String KEY_IS_SETTING_ADVERT_GUIDANCE = "is_setting_advert_guidance";

    private static final String KEY_NEWS_ID = "news_id";
    private static final String KEY_SHARE_TYPE = "shareType";
    private static final String KEY_SHARE_TYPE_PLATFORM = "shareType_platform";
    private static final String KEY_TASK_ID = "task_id";

    /**
     * update_time holds a long and top_last_update_time holds a string, so their accessors are not
     * interchangeable.
     */
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_TOP_LAST_UPDATE_TIME = "top_last_update_time";

    private static final String KEY_WITHDRAW_REALNAME = "withdraw_realname";
    private static final String KEY_WITHDRAW_MOBILE = "withdraw_mobile";
    private static final String KEY_WITHDRAW_IDCARD = "withdraw_idcard";
    private static final String KEY_WITHDRAW_METHOD = "withdraw_method";

    /**
     * Looked up on every call instead of being cached. The platform hands back the same instance
     * for a given name within a process, so all accessors share one in-memory map and one file.
     */
    private static SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(KEY_STRATEGY, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value last passed to setVersion, or an empty string; it is independent of
     * getVersionName, which reads the installed package.
     */
    public static String getVersion() {
        return getPreferences().getString(KEY_VERSION, "");
    }

    public static void setVersion(String version) {
        // commit() writes to disk on the calling thread before returning, and its success flag is
        // not passed back to callers.
        getPreferences().edit().putString(KEY_VERSION, version).commit();
    }

    /**
     * Returns the installed version code as decimal text, so 42 becomes "42". If the package
     * lookup throws, the localized fallback string comes back instead, so callers cannot assume
     * the text parses as a number.
     */
    public static String getVersionCode(Context ctx) {
        String versionCode = "";
        try {
            int code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            versionCode = code + "";
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = ctx.getString(R.string.can_not_find_version_code);
        }
        return versionCode;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context ctx) {
        // Returns the installed package's versionName, which is null when the manifest sets none,
        // or the localized fallback string if the lookup throws.
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = ctx.getString(R.string.can_not_find_version_name);
        }
        return version;
    }

    public static String getChannel() {
        return getPreferences().getString(KEY_CHANNEL, "");
    }

    /**
     * The context argument is not used; the value goes into the shared file like every other
     * setter's.
     */
    public static void setChannel(Context ctx, String channel) {
        PreferencesUtil.getPreferences().edit().putString(KEY_CHANNEL, channel).commit();
    }

    /**
     * Returns null when ctx or key is null, when the package lookup fails, when the application
     * has no metadata bundle, or when the key is absent. Bundle.getString also gives null for an
     * entry that is not a string, such as a numeric value.
     */
    public static String getMetaData(Context ctx, String key) {
        String metaData = null;
        if (ctx == null || key == null) {
            return metaData;
        }
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (null != ai) {
                bundle = ai.metaData;
            }
            if (null != bundle) {
                metaData = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PreferencesUtil", e.toString());
        }
        return metaData;
    }

    /**
     * Reads false until setBindFlags(true) has been stored; the push-lock flag below behaves the
     * same way.
     */
    public static boolean isBindFlags() {
        return getPreferences().getBoolean(KEY_BIND_FLAGS, false);
    }

    public static void setBindFlags(boolean bindFlags) {
        SharedPreferences.Editor mEditor = getPreferences().edit();
        mEditor.putBoolean(KEY_BIND_FLAGS, bindFlags);
        mEditor.commit();
    }

    public static boolean isPushLocks() {
        return getPreferences().getBoolean(KEY_PUSH_LOCKS, false);
    }

    public static void setPushLocks(boolean flag) {
        getPreferences().edit().putBoolean(KEY_PUSH_LOCKS, flag).commit();
    }

    /**
     * Defaults to true when nothing has been stored, unlike the bind and push flags.
     */
    public static boolean isLoadingImgFlag() {
        return getPreferences().getBoolean(KEY_LOADING_IMG_FLAG, true);
    }

    public static void setLoadingImgFlag(boolean flag) {
        getPreferences().edit().putBoolean(KEY_LOADING_IMG_FLAG, flag).commit();
    }

    /**
     * Stored as the text "ok" or "not". The comparison ignores case, and a missing key reads as an
     * empty string, so only a stored "ok" gives true.
     */
    public static boolean isCleanTag() {
        return "ok".equalsIgnoreCase(getPreferences().getString(KEY_CLEAN_TAG, ""));
    }

    public static void setCleanTag(boolean ok) {
        String val = ok ? "ok" : "not";
        getPreferences().edit().putString(KEY_CLEAN_TAG, val).commit();
    }

    public static String getLanguage() {
        return getPreferences().getString(KEY_LANGUAGE, "");
    }

    public static void setLanguage(String language) {
        getPreferences().edit().putString(KEY_LANGUAGE, language).commit();
    }

    /**
     * Stores the default locale's toString form, such as en_US, replacing any language saved
     * earlier.
     */
    public static void initLanguage() {
        PreferencesUtil.setLanguage(Locale.getDefault().toString());
    }

    /**
     * 根据设备信息生成UUID并保存
     */
    @SuppressLint({"HardwareIds", "ServiceCast"})
    public static void initUuid(Context ctx) {

        // Fallback order: device id + "00" + subscriber id when both exist, then the device id
        // alone, then the ANDROID_ID setting (also used when the ids cannot be read). The value
        // is overwritten on every call.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        String uuid = null;
        try {
            // Only SecurityException is caught, so a denied read falls through to the ANDROID_ID
            // path. The getters are called again to build the value, so device id A and subscriber
            // id B give A00B.
            if (tm.getSubscriberId() != null && tm.getDeviceId() != null) {
                uuid = tm.getDeviceId() + "00" + tm.getSubscriberId();
            } else if (tm.getDeviceId() != null) {
                uuid = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            Log.e("PreferencesUtil", e.toString());
        }
        if (uuid == null) {
            uuid = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // putString with a null value removes the key, so if every source returned null, getUuid
        // reads back an empty string.
        PreferencesUtil.getPreferences().edit().putString(KEY_UUID, uuid).commit();
    }

    public static String getUuid() {
        return getPreferences().getString(KEY_UUID, "");
    }

    /**
     * Username, password and phone each return exactly the last string set, or an empty string if
     * none was stored.
     */
    public static String getUsername() {
        return getPreferences().getString(KEY_GET_USERNAME, "");
    }

    public static void setUsername(String username) {
        getPreferences().edit().putString(KEY_GET_USERNAME, username).commit();
    }

    public static String getPosterImage() {
        return getPreferences().getString(KEY_POSTER_IMAGE, "");
    }

    public static void setPosterImage(String posterImage) {
        getPreferences().edit().putString(KEY_POSTER_IMAGE, posterImage).commit();
    }

    public static String getPassword() {
        return getPreferences().getString(KEY_GET_PASSWORD, "");
    }

    public static void setPassword(String password) {
        getPreferences().edit().putString(KEY_GET_PASSWORD, password).commit();
    }

    public static String getPhone() {
        return getPreferences().getString(KEY_GET_PHONE, "");
    }

    public static void setPhone(String phone) {
        getPreferences().edit().putString(KEY_GET_PHONE, phone).commit();
    }

    /**
     * The three guidance flags default to true, so each one reads true until its setter stores
     * false.
     */
    public static boolean isGuidance() {
        return getPreferences().getBoolean(KEY_IS_GUIDANCE, true);
    }

    public static void setGuidance(boolean flag) {
        getPreferences().edit().putBoolean(KEY_IS_GUIDANCE, flag).commit();
    }

    public static boolean isNewGuidance() {
        return getPreferences().getBoolean(KEY_IS_NEW_GUIDANCE, true);
    }

    public static void setNewGuidance(boolean flag) {
        getPreferences().edit().putBoolean(KEY_IS_NEW_GUIDANCE, flag).commit();
    }

    public static boolean isSettingAdvertGuidance() {
        return getPreferences().getBoolean(KEY_IS_SETTING_ADVERT_GUIDANCE, true);
    }

    public static void setSettingAdvertGuidance(boolean flag) {
        getPreferences().edit().putBoolean(KEY_IS_SETTING_ADVERT_GUIDANCE, flag).commit();
    }

    public static String getNewsId() {
        return getPreferences().getString(KEY_NEWS_ID, "");
    }

    public static void setNewsId(String newsid) {
        getPreferences().edit().putString(KEY_NEWS_ID, newsid).commit();
    }

    public static String getShareType() {
        return getPreferences().getString(KEY_SHARE_TYPE, "");
    }

    public static void setShareType(String shareType) {
        getPreferences().edit().putString(KEY_SHARE_TYPE, shareType).commit();
    }

    public static String getSharePlatform() {
        return getPreferences().getString(KEY_SHARE_TYPE_PLATFORM, "");
    }

    public static void setSharePlatform(String sharePlatform) {
        getPreferences().edit().putString(KEY_SHARE_TYPE_PLATFORM, sharePlatform).commit();
    }

    public static String getTaskId() {
        return getPreferences().getString(KEY_TASK_ID, "");
    }

    public static void setTaskId(String taskId) {
        getPreferences().edit().putString(KEY_TASK_ID, taskId).commit();
    }

    /**
     * Returns 0 when nothing was stored; the value is whatever long the caller saved, and no unit
     * is enforced here.
     */
    public static long getUpdateTime() {
        return getPreferences().getLong(KEY_UPDATE_TIME, 0L);
    }

    public static void setUpdateTime(long updateTime) {
        getPreferences().edit().putLong(KEY_UPDATE_TIME, updateTime).commit();
    }

    public static String getTopLastUpdateTime() {
        return getPreferences().getString(KEY_TOP_LAST_UPDATE_TIME, "");
    }

    public static void setTopLastUpdateTime(String topLastUpdateTime) {
        getPreferences().edit().putString(KEY_TOP_LAST_UPDATE_TIME, topLastUpdateTime).commit();
    }

    /**
     * Each withdrawal field is an independent string key defaulting to empty, so setting one never
     * clears the others.
     */
    public static String getWithdrawRealname() {
        return getPreferences().getString(KEY_WITHDRAW_REALNAME, "");
    }

    public static void setWithdrawRealname(String realName) {
        getPreferences().edit().putString(KEY_WITHDRAW_REALNAME, realName).commit();
    }

    public static String getWithdrawMobile() {
        return getPreferences().getString(KEY_WITHDRAW_MOBILE, "");
    }

    public static void setWithdrawMobile(String mobile) {
        getPreferences().edit().putString(KEY_WITHDRAW_MOBILE, mobile).commit();
    }

    public static String getWithdrawIdcard() {
        return getPreferences().getString(KEY_WITHDRAW_IDCARD, "");
    }

    public static void setWithdrawIdcard(String idcard) {
        getPreferences().edit().putString(KEY_WITHDRAW_IDCARD, idcard).commit();
    }

    /**
     * Stored as an int that defaults to 0, so a stored 0 cannot be told apart from an unset
     * method.
     */
    public static int getWithdrawMethod() {
        return getPreferences().getInt(KEY_WITHDRAW_METHOD, 0);
    }

    public static void setWithdrawMethod(int method) {
        getPreferences().edit().putInt(KEY_WITHDRAW_METHOD, method).commit();
    }

    public static String getWithdrawAccount() {
        return getPreferences().getString(KEY_WITHDRAW_ACCOUNT, "");
    }

    public static void setWithdrawAccount(String account) {
        getPreferences().edit().putString(KEY_WITHDRAW_ACCOUNT, account).commit();
    }

    /**
     * Defaults to 0 when no status has been stored.
     */
    public static int getInforStatus() {
        return getPreferences().getInt(KEY_INFOR_STATUS, 0);
    }

    public static void setInforStatus(int status) {
        getPreferences().edit().putInt(KEY_INFOR_STATUS, status).commit();
    }

    public static String getBgCardPhoto() {
        return getPreferences().getString(KEY_BG_CARD_PHOTO, "");
    }

    public static void setBgCardPhoto(String photo) {
        getPreferences().edit().putString(KEY_BG_CARD_PHOTO, photo).commit();
    }

    public static String getSelectAdId() {
        return getPreferences().getString(KEY_SELECT_AD_ID, "");
    }

    public static void setSelectAdId(String selectAdId) {
        getPreferences().edit().putString(KEY_SELECT_AD_ID, selectAdId).commit();
    }

    public static String getSelectAdPhone() {
        return getPreferences().getString(KEY_SELECT_AD_PHONE, "");
    }

    public static void setSelectAdPhone(String phone) {
        getPreferences().edit().putString(KEY_SELECT_AD_PHONE, phone).commit();
    }

    public static String getSelectAdCode() {
        return getPreferences().getString(KEY_SELECT_AD_CODE, "");
    }

    public static void setSelectAdCode(String selectAdCode) {
        getPreferences().edit().putString(KEY_SELECT_AD_CODE, selectAdCode).commit();
    }

    /**
     * Stored as a string, while the neighbouring is_edit value is an int, so each must be read
     * through its own accessor.
     */
    public static String getSelectAdIsUrl() {
        return getPreferences().getString(KEY_SELECT_AD_IS_URL, "");
    }

    public static void setSelectAdIsUrl(String isUrl) {
        getPreferences().edit().putString(KEY_SELECT_AD_IS_URL, isUrl).commit();
    }

    public static int getSelectAdIsEdit() {
        return getPreferences().getInt(KEY_SELECT_AD_IS_EDIT, 0);
    }

    public static void setSelectAdIsEdit(int flag) {
        getPreferences().edit().putInt(KEY_SELECT_AD_IS_EDIT, flag).commit();
    }

}
