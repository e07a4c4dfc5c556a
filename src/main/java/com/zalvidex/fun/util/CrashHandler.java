/*
 * Replaces the JVM-wide default uncaught exception handler with this one, writes each crash's
 * stack trace to a file named after the millisecond clock, then passes the exception on to the
 * handler that was the default before init.
 */
package com.zalvidex.fun.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to the log directory, then hands it on to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * One shared instance, so every init call works on the same saved context and previous
	 * handler.
	 */
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Must be read before the replacement below; read afterwards it would point back at this
		// handler and recurse.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Any failure while writing is swallowed, so the exception still reaches the previous
			// handler.
			File log = new File(StoragePaths.getLogDirPath(context), "crash-" + System.currentTimeMillis() + ".log");
			PrintWriter writer = new PrintWriter(new FileWriter(log));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception ignored) {
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
