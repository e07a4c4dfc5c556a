/*
 * Reads and writes rows of installedTable, one per InstalledAppInfo, through a database obtained
 * from AppDbHelper. Callers normally pair open and close around their calls, but every data method
 * first reopens the database when it is null or closed, so a call after close still works and
 * leaves it open. Writes and reads use the same seven columns, and the read methods pick them by
 * position rather than by name.
 */
package com.zalvidex.fun.util.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户本地安装app table的增删改查操作
 */
public class InstalledAppDao {

    /**
     * The helper is created once per DAO; database is replaced on each open and may be closed
     * while this object lives on.
     */
    private AppDbHelper dbHelper;
    private SQLiteDatabase database;

    public InstalledAppDao(Context context) {
        dbHelper = new AppDbHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Skips a database that was never opened or is already closed, so close may be called
        // repeatedly.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public void insert(InstalledAppInfo aInfo) {
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            ContentValues values = new ContentValues();

            // Keys must match installedTable's column names; the flag column stores appFlag.
            values.put("appName", aInfo.getAppName());
            values.put("iconId", aInfo.getIconId());
            values.put("versionCode", aInfo.getVersionCode());
            values.put("versionName", aInfo.getVersionName());
            values.put("packageName", aInfo.getPackageName());
            values.put("apkPath", aInfo.getApkPath());
            values.put("flag", aInfo.getAppFlag());
            database.insert("installedTable", null, values);
        }
    }

    public int getCount() {
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            // Counts by pulling all rows into a cursor; returns 0 when the database could not be
            // opened or the query gave no cursor.
            Cursor cursor = database.query("installedTable", null, null, null, null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
        }
        return 0;
    }

    public List<InstalledAppInfo> queryAll() {
        List<InstalledAppInfo> list = new ArrayList<>();
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            Cursor cursor = database.query("installedTable", null, null, null, null, null, null);
            // Indexes 0 to 6 assume the table columns are in the order appName, iconId,
            // versionCode, versionName, packageName, apkPath, flag, since a null column list
            // returns them in table order; reordering the table would scramble these fields.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    InstalledAppInfo aInfo = new InstalledAppInfo();
                    aInfo.setAppName(cursor.getString(0));
                    aInfo.setIconId(cursor.getInt(1));
                    aInfo.setVersionCode(cursor.getInt(2));
                    aInfo.setVersionName(cursor.getString(3));
                    aInfo.setPackageName(cursor.getString(4));
                    aInfo.setApkPath(cursor.getString(5));
                    aInfo.setAppFlag(cursor.getInt(6));
                    list.add(aInfo);
                }
            }
            cursor.close();
        }
        return list;
    }

    public InstalledAppInfo queryByPackageName(String packageName) {
        InstalledAppInfo result = null;
        // A null or empty name returns null without opening the database.
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            Cursor cursor = database.query("installedTable", null, "packageName=?", new String[]{packageName}, null, null, null);
            // Only the first matching row is used if several share the package name.
            if (cursor.moveToFirst()) {
                InstalledAppInfo aInfo = new InstalledAppInfo();
                aInfo.setAppName(cursor.getString(0));
                aInfo.setIconId(cursor.getInt(1));
                aInfo.setVersionCode(cursor.getInt(2));
                aInfo.setVersionName(cursor.getString(3));
                aInfo.setPackageName(cursor.getString(4));
                aInfo.setApkPath(cursor.getString(5));
                aInfo.setAppFlag(cursor.getInt(6));
                result = aInfo;
            }
            cursor.close();
        }
        return result;
    }

    public void deleteByPackageName(String packageName) {
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            // Removes every row with this package name; no match is not an error.
            database.delete("installedTable", "packageName=?", new String[]{packageName});
        }
    }

    public void update(InstalledAppInfo aInfo) {
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            ContentValues values = new ContentValues();

            values.put("appName", aInfo.getAppName());
            values.put("iconId", aInfo.getIconId());
            values.put("versionCode", aInfo.getVersionCode());
            values.put("versionName", aInfo.getVersionName());
            values.put("packageName", aInfo.getPackageName());
            values.put("apkPath", aInfo.getApkPath());
            // The flag column is not in values, so the stored flag keeps its earlier value; if no
            // row has this package name, no row is changed.
            database.update("installedTable", values, "packageName=?", new String[]{aInfo.getPackageName()});
        }
    }

    public void deleteAll() {
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            // A null where clause deletes every row; InstalledAppCache.refresh calls this before
            // re-inserting all packages.
            database.delete("installedTable", null, null);
        }
    }

    /**
     * 打印表中所有记录
     */
    public void printAll() {
        if (database == null || !database.isOpen()) {
            open();
        }
        if (database != null) {
            Cursor cursor = database.query("installedTable", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Column 6 is not read, so every printed appFlag shows its default 0.
                while (cursor.moveToNext()) {
                    InstalledAppInfo aInfo = new InstalledAppInfo();
                    aInfo.setAppName(cursor.getString(0));
                    aInfo.setIconId(cursor.getInt(1));
                    aInfo.setVersionCode(cursor.getInt(2));
                    aInfo.setVersionName(cursor.getString(3));
                    aInfo.setPackageName(cursor.getString(4));
                    aInfo.setApkPath(cursor.getString(5));
                    System.out.println(aInfo);
                }
            }
            cursor.close();
        }
    }
}
