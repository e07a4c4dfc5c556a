package com.zalvidex.fun.util.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind InstalledAppDao. installedTable has no id column, because the DAO reads the
 * columns by position in this order.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "installed_app.db";
    private static final int DB_VERSION = 1;

    public AppDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE installedTable (appName TEXT, iconId INTEGER, versionCode INTEGER,"
                + " versionName TEXT, packageName TEXT, apkPath TEXT, flag INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
