/*
 * Static helpers for view geometry, dimension parsing, package queries, app launch and uninstall,
 * and storing Serializable objects in app-private files named by a key. saveObject and loadObject
 * work as a pair over the same file name; getCurrentUser reads the object saved under "user",
 * which the logout listeners overwrite with a serialized null. The file methods go through
 * BaseApplication.getInstance(), so they need the application instance to exist.
 */
package com.zalvidex.fun.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.app.InstalledAppCache;
import com.zalvidex.fun.util.app.InstalledAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppUtils {

	/**
	 * The result is truncated: at density 1.5, 10.5dp gives 15.75px and returns 15.
	 */
	public static int dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		return (int) px;
	}

	public static float parseDimension(String s) {
		// "12dp" and "12dip" both parse to 12.0 ("dip" has no "dp" substring, so it takes the else
		// branch); any other suffix stays in the text and parseFloat throws NumberFormatException.
		if (s.indexOf("dp") != -1) {
			s = s.replace("dp", "");
		} else {
			s = s.replace("dip", "");
		}
		return Float.parseFloat(s);
	}

	public static int getVisibleTop(View view) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect.top;
	}

	/**
	 * Sums getLeft up the parent chain up to and including the content view: content at 0, a
	 * layout at 20 and a button at 15 give 35.
	 */
	public static int getAbsoluteLeft(View view) {
		if (view.getId() == android.R.id.content) {
			return view.getLeft();
		} else {
			return view.getLeft()
					+ getAbsoluteLeft((View) (view.getParent()));
		}
	}

	/**
	 * Returns null when the package lookup throws NameNotFoundException.
	 */
	public static PackageInfo getPackageInfo2(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void uninstallApp(Context context,String packageName){  
	    Uri packageURI = Uri.parse("package:"+packageName);    
	    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);    
	    context.startActivity(uninstallIntent);  
	}
	
	/**
	 * Only tries a launch when InstalledAppCache knows the package; any exception from starting
	 * the launch intent leaves the result false.
	 */
	public static boolean launchApp(Context context, String packagename) {
		boolean bool = false;
		InstalledAppInfo installedAppInfo = InstalledAppCache.getByPackageName(context,packagename);
		if (installedAppInfo != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				Intent appIntent = packageManager.getLaunchIntentForPackage(packagename);
				context.startActivity(appIntent);
				bool = true;
			} catch (Exception e) {
				System.out.print(installedAppInfo.toString());
			}
		}
		return bool;
	}

	
	/**
	 * Lookup with flags 0; a NameNotFoundException is printed and the method returns false.
	 */
	public static boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if(packageInfo ==null){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Height is taken as the top edge of the window's visible display frame.
	 */
	public static int getStatusBarHeight(Activity act) {
		View rootView = act.getWindow().getDecorView();
		rootView.buildDrawingCache();
		Rect rect = new Rect();
		rootView.getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	// Serializes the object into an app-private file named by key, replacing any previous file.
	public static boolean saveObject(Serializable object, String key) {
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// An existing file under the key is deleted before the new one is written.
			File destFile = BaseApplication.getInstance().getFileStreamPath(key);
			if (destFile.exists()) {
				destFile.delete();
			}
			fos = BaseApplication.getInstance().openFileOutput(
					key,
					BaseApplication.getInstance()
							.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			// True only after writeObject and flush both complete.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close errors are swallowed, including the NullPointerException when a stream was
			// never opened.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	// Reads an object saved under key; an incompatible stored class causes the file to be deleted.
	public static Serializable loadObject(String key) {
		Serializable result = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// A missing file returns null without opening a stream.
			if (fileExists(key)) {
				fis = BaseApplication.getInstance().openFileInput(key);
				ois = new ObjectInputStream(fis);
				result = (Serializable) ois.readObject();
			}
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// A stored object whose class no longer matches is deleted so later loads do not fail
			// the same way; other errors keep the file.
			if (e instanceof InvalidClassException) {
				File destFile = BaseApplication.getInstance().getFileStreamPath(key);
				destFile.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	//缓存当前用户
	private static UserModel cachedUser = null;

	/**
	 * Returns cachedUser when set, otherwise reads the "user" file on every call; a saved null
	 * gives null.
	 */
	public static UserModel getCurrentUser() {
		if (cachedUser != null) {
			return cachedUser;
		}
		UserModel maUser = (UserModel) loadObject("user");
		return maUser;
	}
	
	private static boolean fileExists(String key) {
		return BaseApplication.getInstance().getFileStreamPath(key).exists();
	}
}
