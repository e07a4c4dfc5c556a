/*
 * Resolves and creates the app's storage locations. The root is a "strategy" folder under external
 * storage when it is mounted, otherwise /data/data/<package>. The path getters recheck the mount
 * state on every call, so results can switch roots between calls. The avatar getters also create
 * an empty file when it is missing and return a file URI for the image loader. The class also
 * supplies byte-size formatting, a partial URL encoder, recursive deletion, stream helpers and
 * WebView cache clearing.
 */
package com.zalvidex.fun.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class StoragePaths {
	public static final String tempPhotoName = "temp_photo.jpg"; // 拍照缓存图片

	/**
	 * These subfolders are appended to whichever root is in use, so each starts with a slash
	 * because the roots have no trailing one.
	 */
	private static final String updateDir = "/update/";
	private static final String downloadDir = "/download/fun/";
	private static final String cacheDir = "/cache/";
	private static final String logDir = "/log/";
	private static final String avatarDir = "/avatar/";

	private static final String avatarPhotoPath = StoragePaths.avatarDir
			+ "photo.jpg"; // 头像图片
	private static final String avatarPosterPath = StoragePaths.avatarDir
			+ "poster.jpg"; // 头像海报
	private static final String avatarImagePath = StoragePaths.avatarDir
			+ "image.jpg"; // 头像插图
	private static final String webCachePath = "/webcache";

	/**
	 * Computed once, when the class initializes.
	 */
	private static final String strategyDir = Environment
			.getExternalStorageDirectory().getPath() + "/strategy";

	/**
	 * Creates the five standard subfolders; mkdirs also creates the strategy root on first use.
	 */
	public static void createAppDirectories(Context c) {
		createDirectory(c, updateDir);
		createDirectory(c, downloadDir);
		createDirectory(c, cacheDir);
		createDirectory(c, logDir);
		createDirectory(c, avatarDir);
	}

	/*
	 * 创建目录
	 */
	public static void createDirectory(Context c, String dir) {
		File dirFile;
		if (StoragePaths.isExternalStorageMounted()) {
			dirFile = new File(strategyDir + dir);
		} else {
			dirFile = new File(StoragePaths.getAppDataPath(c) + dir);
		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	/*
	 * 获取日志目录
	 */
	public static String getLogDirPath(Context c) {
		File dirFile = null;
		if (StoragePaths.isExternalStorageMounted()) {
			dirFile = new File(strategyDir + logDir);
		} else {
			dirFile = new File(StoragePaths.getAppDataPath(c) + logDir);
		}
		return dirFile.getPath();
	}

	/*
	 * 获取检查更新目录
	 */
	public static String getUpdateDirPath(Context c) {
		File dirFile;
		if (StoragePaths.isExternalStorageMounted()) {
			dirFile = new File(strategyDir + updateDir);
		} else {
			dirFile = new File(StoragePaths.getAppDataPath(c) + updateDir);
		}
		return dirFile.getPath();
	}

	/*
	 * 获取头像图片路径
	 */
	public static String getAvatarPhotoPath(Context c) {
		File imgFile;
		if (StoragePaths.isExternalStorageMounted()) {
			imgFile = new File(strategyDir + avatarPhotoPath);
		} else {
			imgFile = new File(StoragePaths.getAppDataPath(c) + avatarPhotoPath);
		}
		// createNewFile makes no parent directories, so createAppDirectories should run first for
		// the avatar folder to exist. An IOException is only logged.
		if (!imgFile.exists()) {
			try {
				imgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// wrap prefixes the path with the file scheme so the image loader can read it as a URI.
		return ImageDownloader.Scheme.FILE.wrap(imgFile.getPath());
	}

	/*
	 * 获取个人插画图片路径
	 */
	public static String getAvatarImagePath(Context c) {
		File imgFile;
		if (StoragePaths.isExternalStorageMounted()) {
			imgFile = new File(strategyDir + avatarImagePath);
		} else {
			imgFile = new File(StoragePaths.getAppDataPath(c) + avatarImagePath);
		}
		if (!imgFile.exists()) {
			try {
				imgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ImageDownloader.Scheme.FILE.wrap(imgFile.getPath());
	}
	
	/*
	 * 获取头像海报图片路径
	 */
	public static String getAvatarPosterPath(Context c) {
		File imgFile;
		if (StoragePaths.isExternalStorageMounted()) {
			imgFile = new File(strategyDir + avatarPosterPath);
		} else {
			imgFile = new File(StoragePaths.getAppDataPath(c) + avatarPosterPath);
		}
		if (!imgFile.exists()) {
			try {
				imgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ImageDownloader.Scheme.FILE.wrap(imgFile.getPath());
	}

	/*
	 * 获取头像目录下个人对应的 图片路径
	 */
	public static String getAvatarPath(Context c, String name) {
		File imgFile;
		if (StoragePaths.isExternalStorageMounted()) {
			imgFile = new File(strategyDir + avatarDir + name);
		} else {
			imgFile = new File(StoragePaths.getAppDataPath(c) + avatarDir + name);
		}
		if (!imgFile.exists()) {
			try {
				imgFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ImageDownloader.Scheme.FILE.wrap(imgFile.getPath());
	}

	/*
	 * 获取拍照缓存文件
	 */
	public static File getTempPhotoFile(Context c) {
		// Unlike the other getters, this uses the external storage root itself or the internal
		// files directory, not the strategy folder.
		if (StoragePaths.isExternalStorageMounted()) {
			return new File(Environment.getExternalStorageDirectory(),
					tempPhotoName);
		} else {
			return new File(c.getFilesDir(), tempPhotoName);
		}
	}

	/*
	 * 获取缓存目录
	 */
	public static File getCacheDirectory(Context c) {
		if (StoragePaths.isExternalStorageMounted()) {
			return new File(strategyDir + cacheDir);
		} else {
			return new File(StoragePaths.getAppDataPath(c) + cacheDir);
		}
	}

	/*
	 * 获取appdata目录
	 */
	public static String getAppDataPath(Context c) {
		return new StringBuilder("/data/data/").append(c.getPackageName())
				.toString();
	}

	/**
	 * Truncates rather than rounds to two decimals by padding the float text with "000" and
	 * cutting two characters after the dot. For example, 1536 gives "1.5", then "1.5000"; the dot
	 * sits at index 1, so the substring to 4 gives "1.50KB". Values under 1024 print whole bytes,
	 * such as "512B".
	 */
	public static String formatByteSize(int byteSize) {
		String fileSizeString = null;
		if (byteSize >= 1024 * 1024 * 1024) {
			int decimalFormat = String.valueOf(byteSize
					/ (float) (1024.0D * 1024.0D * 1024.0D)).indexOf(".");
			fileSizeString = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(
					byteSize / (float) (1024 * 1024 * 1024))).append("000").toString().substring(0,
					decimalFormat + 3))).append("GB").toString();
		} else if (byteSize >= 1024 * 1024) {
			int decimalFormat = String.valueOf(
					byteSize / (float) (1024.0D * 1024.0D)).indexOf(".");
			fileSizeString = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(
					byteSize / (float) (1024 * 1024))).append("000").toString().substring(0,
					decimalFormat + 3))).append("MB").toString();
		} else if (byteSize >= 1024) {
			int decimalFormat = String.valueOf(byteSize / (float) 1024.0D)
					.indexOf(".");
			fileSizeString = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(
					byteSize / (float) 1024)).append("000").toString().substring(0, decimalFormat + 3)))
					.append("KB").toString();
		} else if (byteSize < 1024) {
			fileSizeString = new StringBuilder(String.valueOf(Integer
					.toString(byteSize))).append("B").toString();
		}
		return fileSizeString;
	}

	public static String urlEncode(String s) {
		StringBuffer urlOK = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Characters 0 to 255 pass through unchanged, spaces and reserved symbols included;
			// only wider characters are percent-encoded from their UTF-8 bytes.
			if (c >= 0 && c <= 255) {
				urlOK.append(c);
			} else {
				byte[] b;
				try {
					b = Character.toString(c).getBytes("utf-8");
				} catch (Exception ex) {
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed, so adding 256 maps them to 0 to 255. Multi-byte UTF-8
					// sequences use bytes of 0x80 and above, so each gives two hex digits.
					if (k < 0)
						k += 256;
					urlOK.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return urlOK.toString();
	}

	public static boolean isExternalStorageMounted() {
		// 检查SDcard是否存在
		boolean boo = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			boo = true;
		}
		return boo;
	}

	/*
	 * 获取视频下载目录
	 */
	public static String getDownloadDirPath(Context c) {
		String dirPath;
		if (StoragePaths.isExternalStorageMounted()) {
			dirPath = strategyDir + downloadDir;
		} else {
			// Without external storage, downloads go to a video folder under the internal cache
			// rather than the appdata root the other getters use.
			dirPath = StoragePaths.getVideoCachePath(c);
		}
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirPath;
	}

	/*
	 * 获取视频播放缓存目录
	 */
	private static String getVideoCachePath(Context c) {
		StringBuilder sb = new StringBuilder();
		sb.append("/data/data/").append(c.getPackageName()).append("/cache/")
				.append("video/");
		return sb.toString();
	}

	public static boolean deleteFileIfExists(File file) {
		if (file != null && file.exists()) {
			return file.delete();
		} else {
			return false;
		}
	}

	/**
	 * Children are removed before their directory because File.delete fails on a non-empty folder.
	 * Delete results are ignored, so entries that cannot be deleted remain.
	 */
	public static void deleteRecursively(String dir_name) {
		File file = new File(dir_name);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				String[] child_names = file.list();
				for (int i = 0; i < child_names.length; i++) {
					deleteRecursively(new File(file, child_names[i]).getPath());
				}
				file.delete();
			}
		}
	}

	/** Closes a stream that may be null, ignoring a failure to close. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed, so
	 * the caller keeps ownership of both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		int count;
		byte[] buffer = new byte[1024];
		while (true) {
			count = input.read(buffer);
			if (count == -1) {
				break;
			}
			output.write(buffer, 0, count);
		}
	}

	public static void clearWebCache(Context c) {
		try {
			// The WebView database files are removed first; a failure there is logged, and the
			// directory cleanup below still runs.
			c.deleteDatabase("webview.db");
			c.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// webCachePath sits under the files directory and webviewCache under the cache directory;
		// each tree is deleted only if it exists.
		File cache = new File(c.getFilesDir().getAbsolutePath() + webCachePath);
		File webviewCache = new File(c.getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		if (webviewCache.exists()) {
			StoragePaths.deleteRecursively(webviewCache.getPath());
		}
		if (cache.exists()) {
			StoragePaths.deleteRecursively(cache.getPath());
		}
	}
}
