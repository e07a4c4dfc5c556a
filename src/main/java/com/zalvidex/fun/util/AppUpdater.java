/*
 * Checks a server for a newer build of the running app, asks the user, downloads the package and
 * hands it to the system installer. checkUpdate queues a Volley request whose listener fills
 * updateInfo and posts a code to handler. UpdateHandler then shows showUpdateDialog or notifies
 * callbackHandler; the confirm button calls showDownloadDialog, which starts DownloadThread to run
 * downloadFile and installApk off the main thread. The package-visible fields are state shared
 * with those helper classes: connection is set by the download thread and cleared by
 * ConnectionCancelThread, and updateInfo must be filled before either dialog is used.
 */
package com.zalvidex.fun.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zalvidex.fun.base.BaseRequest;
import com.zalvidex.fun.R;
import com.zalvidex.fun.model.UpdateInfo;
import com.zalvidex.fun.model.UpdateProperty;
import com.zalvidex.fun.widget.DownloadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdater {
	/**
	 * Used for dialogs, string resources, file storage and starting the installer activity.
	 */
	Context context;
	UpdateProperty property;
	UpdateInfo updateInfo;
	/**
	 * Installed versionCode; UpdateResponseListener compares the server's version code against it.
	 */
	int currentVersionCode = 0;
	/**
	 * When true, UpdateHandler shows toasts for "no update" and failure codes; when false those
	 * outcomes are silent.
	 */
	boolean manualCheck = false;
	/**
	 * Chooses between showing the update dialog and sending message 99 to callbackHandler when an
	 * update is found.
	 */
	boolean showDialog = true;
	private String extra = "";
	/**
	 * Set once per download from the content length and reused by copyStream on every progress
	 * update.
	 */
	private String totalText;
	private String downloadedText;
	private String updatePath;
	private int contentLength;
	/**
	 * 30,000 ms, applied to both the connect timeout and the read timeout.
	 */
	static final int TIMEOUT_MS = 30 * 1000;
	/**
	 * Written by downloadFile on the download thread and disconnected by ConnectionCancelThread,
	 * so a cancel can end a running transfer.
	 */
	HttpURLConnection connection = null;
	/**
	 * Stays null with the two-argument constructor, in which case showDialog=false sends nothing.
	 */
	Handler callbackHandler;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's looper, so an
	 * AppUpdater must be created on a thread that has one, normally the main thread; worker
	 * threads post here to reach the UI.
	 */
	Handler handler = new UpdateHandler(this);
	static final int MSG_NO_UPDATE = 1;
	static final int MSG_HAS_UPDATE = 2;
	static final int MSG_FAIL = 3;
	static final int MSG_VERSION_FAIL = 4;

	public AppUpdater(Context context, UpdateProperty property) {
		this.context = context;
		this.property = property;
		this.updatePath=property.getUpdatePath();
		// Read once at construction; later installs during the same run do not refresh it.
		currentVersionCode = AppUtils.getPackageInfo2(context).versionCode;
	}

	public AppUpdater(Context context, UpdateProperty property,
			Handler callbackHandler) {
		this.context = context;
		this.property = property;
		this.updatePath=property.getUpdatePath();
		this.callbackHandler = callbackHandler;
		currentVersionCode = AppUtils.getPackageInfo2(context).versionCode;
	}

	public void setManualCheck(boolean manualCheck) {
		this.manualCheck = manualCheck;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * 显示更新提示
	 * 
	 */
	 public void showUpdateDialog(String ver_message) {
		 // Needs updateInfo already set by UpdateResponseListener, since the message body comes
		 // from its description.
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 // Title is the update label, three spaces, then the version name UpdateHandler passes in.
		 builder.setTitle(context.getString(R.string.update_version)
				 + "   " + ver_message);
		 builder.setMessage(updateInfo.getVersion_desc());
		 // Confirm starts the download; the cancel listener does nothing and the dialog closes
		 // itself on either button.
		 builder.setPositiveButton(context.getString(R.string.update_ok),
				 new UpdateConfirmListener(this));
		 builder.setNegativeButton(context.getString(R.string.update_cancel),
				 new UpdateCancelListener(this));
		 builder.create().show();
	 }

	/**
	 * 显示下载提示
	 */
	@SuppressWarnings("deprecation")
	public void showDownloadDialog(Context context) {
		final DownloadProgressDialog progressDialog = new DownloadProgressDialog(
				context);
		// setProgressNumberFormat is looked up on ProgressDialog and invoked on this dialog; every
		// failure is only printed, so the dialog still opens with its default number format.
		try {
			Class paramTypes[] = new Class[1];
			paramTypes[0] = java.lang.String.class;

			java.lang.reflect.Method method = ProgressDialog.class.getMethod("setProgressNumberFormat", paramTypes);
			java.lang.Object args[] = new java.lang.Object[1];
			args[0] = context.getString(R.string.update_progress_fmt);
			method.invoke(progressDialog, args);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		progressDialog.setCanceledOnTouchOutside(false);
		// Back key and the cancel button can close it, a touch outside cannot.
		progressDialog.setCancelable(true);
		progressDialog.setBarStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getString(R.string.update_download));
		// The cancel button disconnects the transfer through DownloadCancelListener before
		// dismissing.
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
				context.getString(R.string.update_cancel),
				new DownloadCancelListener(this));
		progressDialog.show();
		// The worker starts only after the dialog is shown, because it writes progress into that
		// dialog as bytes arrive.
		final DownloadThread worker = new DownloadThread(this,progressDialog);
		worker.start();
	}

	private HttpURLConnection openConnection(String strUrl, int timeout) {
		HttpURLConnection conn = null;
		try {
			strUrl = Uri.encode(strUrl, ":/?&=@");
			URL url = new URL(strUrl);
			
			
			// ProxyConfig decides whether to go through the fixed HTTP proxy or connect directly.
			if (ProxyConfig.shouldUseProxy()) {
                String proxyHost = "10.0.0.172";
                int proxyPort = 80;
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                conn = (HttpURLConnection)url.openConnection(proxy);    
            } else {
            	conn = (HttpURLConnection) url.openConnection();  

            }
			 
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");

		} catch (Exception e) {
			// Any setup failure returns null; downloadFile's getResponseCode call then throws and
			// the download ends with a null file.
			conn = null;
		}
		return conn;
	}

	private void copyStream(InputStream is, OutputStream os,
			DownloadProgressDialog progressDialog) throws Exception {
		// Reads 1 KB at a time and writes each chunk before updating progress.
		byte data[] = new byte[1024];
		int count = 0;
		int length = 0;
		while ((count = is.read(data)) != -1) {
			os.write(data, 0, count);
			// Running total: reads of 1024, 1024 and 500 bytes give 2548, which is formatted and
			// shown against totalText.
			length += count;
			downloadedText = StoragePaths.formatByteSize(length);
			progressDialog.setSizeText(downloadedText, totalText);
			progressDialog.setDownloadedBytes(length);
		}
	}

	public File downloadFile(String url, String filename,
			DownloadProgressDialog progressDialog) {
		File file = null;

		InputStream in = null;

		try {
			// Kept in the field rather than a local so ConnectionCancelThread can disconnect it.
			connection = openConnection(url, TIMEOUT_MS);
			int status = connection.getResponseCode();
			// Status 200 or 302 is read as the package body; any other status becomes an
			// IOException and a null result.
			if (status == HttpURLConnection.HTTP_OK
					|| status == HttpURLConnection.HTTP_MOVED_TEMP) {
				contentLength = connection.getContentLength();
				totalText = StoragePaths.formatByteSize(contentLength);

				// Progress starts at "0kb" against the formatted total.
				progressDialog.setSizeText("0kb", totalText);
				progressDialog.setTotalBytes(contentLength);
				in = connection.getInputStream();
				// With external storage mounted the file goes to the configured SD card directory,
				// otherwise to app-internal storage.
				if (StoragePaths.isExternalStorageMounted()) {
					String f = property.getSDCardSavePath() + File.separator + filename;
                    // An earlier file of the same name is removed first so no old bytes remain.
                    if (new File(f).exists()) {
						StoragePaths.deleteRecursively(f);
					}
					File destDir = new File(property.getSDCardSavePath());
					// mkdirs creates any missing parent directories before the stream is opened.
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(f);
					copyStream(in, fos, progressDialog);
					fos.close();
					file = new File(f);
				} else {
					// Internal path: deletes any earlier copy, then opens the file with the
					// world-readable mode flag.
					context.deleteFile(filename);
					FileOutputStream fos = context.openFileOutput(filename,
							Context.MODE_WORLD_READABLE);
					try {
						copyStream(in, fos, progressDialog);
					} finally {
						fos.close();
					}
					
					// Returns the file's location inside the app's files directory.
					file = context.getFileStreamPath(filename);
				}

			} else {
				throw new IOException("http response error: "
						+ String.valueOf(status));
			}
		} catch (Exception e) {
			// Any failure, including a cancel that disconnects mid-read, yields null, which
			// DownloadThread treats as "do not install".
			file = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			// Clearing the field after disconnecting lets a later cancel find null and do nothing.
			connection = null;
		}

		return file;
	}

	public void installApk(File file) {
		// A package whose signatures or package name differ from this app is deleted and reported
		// with MSG_VERSION_FAIL, which shows a toast only for manual checks.
		if (!isSignedLikeThisApp(file)) {
			file.delete();
			handler.sendEmptyMessage(MSG_VERSION_FAIL);
			return;
		}
		PreferencesUtil.setGuidance(true);
		Intent intent = new Intent();
		// NEW_TASK is required when starting an activity from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		PackageInfo installed;
		try {
			installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// Rejects an unreadable or unsigned archive, missing installed signatures, or a package
		// name other than this app's.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| installed.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		// Compares as sets, so order and duplicates do not matter: {A,B} matches {B,A}, but {A}
		// does not match {A,B}.
		return new HashSet<Signature>(Arrays.asList(archive.signatures))
				.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		// Uses the app's shared request queue; the reply goes to UpdateResponseListener and
		// failures go to UpdateErrorListener.
		RequestQueue queue = BaseRequest.obtainSharedQueue(context);
		// The POST form fields come from UpdateRequest.getParams.
		UpdateRequest request = new UpdateRequest(this,Request.Method.POST,"http://api.update-service.example/App/V2/contact/newVersion", new UpdateResponseListener(this), new UpdateErrorListener(this));
		queue.add(request);
	}
}
