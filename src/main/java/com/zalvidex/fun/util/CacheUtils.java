/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory as well. getCacheSize adds up the recursive sizes from
 * getFolderSize and renders the total through formatSize. clearCache removes both trees through
 * deleteDirectory and combines the results, so a failure on either tree yields false.
 */
package com.zalvidex.fun.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils{
	
	/*
	 *	获取缓存大小 
	 */
	public static String getCacheSize(Context context) throws Exception {
		// The internal cache is always counted; the external one is added only when the storage
		// state reads mounted.
		long size = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return formatSize(size);
	}
	
	
	/*
	 *	清除所有缓存 
	 */
	public static boolean clearCache(Context context) {
		boolean result = deleteDirectory(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The &= keeps a false from the internal deletion while still attempting the external
			// tree.
			result &= deleteDirectory(context.getExternalCacheDir());
		}
		return result;
	}

	/**
	 * Deletes children depth-first because File.delete removes only empty directories, and stops
	 * at the first child that fails. It ends by deleting dir itself, which also covers a plain
	 * file.
	 */
	private static boolean deleteDirectory(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirectory(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/*
	 *	递归获得文件夹大小 
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		// A failure here, such as listFiles returning null for a missing path, is logged, and the
		// sum gathered so far is returned.
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/*
	 *	格式化文件大小
	 */
	public static String formatSize(double sizeInByte) {
		// Each tier divides by 1024. For example, 1536 bytes gives kb 1.5 and mb below 1, so the
		// result is "1.50KB"; anything under 1024 bytes is "0K".
		double kb = sizeInByte / 1024;// 将存储的size转换为KB,此时的size是小数
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			BigDecimal result = new BigDecimal(Double.toString(kb));
			return new StringBuilder(String.valueOf(result.setScale(2,
					BigDecimal.ROUND_HALF_UP).toPlainString())).append("KB")
					.toString();
		}
		double gb = mb / 1024;
		if (gb < 1) {
			BigDecimal result = new BigDecimal(Double.toString(mb));
			return new StringBuilder(String.valueOf(result.setScale(2,
					BigDecimal.ROUND_HALF_UP).toPlainString())).append("MB")
					.toString();
		}
		double tb = gb / 1024;
		if (tb < 1) {
			BigDecimal result = new BigDecimal(Double.toString(gb));
			return new StringBuilder(String.valueOf(result.setScale(2,
					BigDecimal.ROUND_HALF_UP).toPlainString())).append("GB")
					.toString();
		} else {
			BigDecimal result = new BigDecimal(tb);
			return new StringBuilder(String.valueOf(result.setScale(2,
					BigDecimal.ROUND_HALF_UP).toPlainString())).append("TB")
					.toString();
		}
	}
	
}
