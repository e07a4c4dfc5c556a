/*
 * Reports the size of a file or directory tree at a path, either as a number in a chosen unit or
 * as formatted text. Both public methods use getTotalSize for directories and getSingleFileSize
 * otherwise. They log any failure and continue with zero bytes, then pass the count to convertSize
 * or formatFileSize.
 */
package com.zalvidex.fun.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

	/**
	 * These are the unit codes for getFileSizeInUnit; any other value makes convertSize return 0.
	 */
	public static final int unitByte = 1;
	public static final int unitKilobyte = 2;
	public static final int unitMegabyte = 3;
	public static final int unitGigabyte = 4;
	
	/**
	 * 获取指定文件或文件夹大小，指定单位
	 **/
	public static double getFileSizeInUnit(String filePath, int unit) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getTotalSize(file);
			} else {
				blockSize = getSingleFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return convertSize(blockSize, unit);
	}
	
	/**
	 * 获取指定文件或文件夹大小，已格式化
	 **/
	public static String getFileSizeText(String filePath) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getTotalSize(file);
			} else {
				blockSize = getSingleFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return formatFileSize(blockSize);
	}

	/**
	 * 获取单个文件的大小
	 **/
	private static long getSingleFileSize(File f) throws Exception {
		// The size comes from available() on an open stream. A missing path is created as an empty
		// file and reports 0.
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			f.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 获取指定文件夹
	 **/
	private static long getTotalSize(File f) throws Exception {
		long size = 0;
		// The recursion ends at plain files, and a null listing contributes 0.
		if (f.isFile()) {
			size = f.length();
		} else {
			File flist[] = f.listFiles();
			if (flist != null) {
				for (File temp : flist) {
					size = size + getTotalSize(temp);
				}
			}
		}
		return size;
	}

	/**
	 * 转换文件大小
	 **/
	private static String formatFileSize(long blockSize) {
		DecimalFormat df = new DecimalFormat("#.00");// #.00 表示两位小数 #.0000四位小数 以此类推...
		String fileSizeString = "";
		if(blockSize == 0){
			return "0B";
		}
		// The thresholds are 1KB, 1MB and 1GB in bytes. For example, 1536 gives "1.50KB" and 512
		// gives "512.00B"; the decimal separator follows the default locale.
		if (blockSize < 1024) {
			fileSizeString = df.format((double) blockSize) + "B";
		} else if (blockSize < 1048576) {
			fileSizeString = df.format((double) blockSize / 1024) + "KB";
		} else if (blockSize < 1073741824) {
			fileSizeString = df.format((double) blockSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) blockSize / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 转换文件大小,指定转换的类型
	 **/
	private static double convertSize(long blockSize,int unit) {
		// US symbols make the text use a dot, so Double.valueOf can parse it back. This rounds to
		// two decimals, so 1536 bytes in kilobytes becomes 1.5.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));// #.00 表示两位小数 #.0000四位小数 以此类推...
		double value = 0;
		switch (unit) {
		case unitByte:
			value = Double.valueOf(df.format((double) blockSize));
			break;
		case unitKilobyte:
			value = Double.valueOf(df.format((double) blockSize / 1024));
			break;
		case unitMegabyte:
			value = Double.valueOf(df.format((double) blockSize / 1048576));
			break;
		case unitGigabyte:
			value = Double.valueOf(df.format((double) blockSize / 1073741824));
			break;
		}
		return value;
	}
}
