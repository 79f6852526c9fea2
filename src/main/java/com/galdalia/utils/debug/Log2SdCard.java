package com.galdalia.utils.debug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import android.content.Context;

/**
 * Writes every uncaught exception, with its stack trace, to crash.log in the app's own external
 * files directory (no permission needed), then passes it on to the handler installed before.
 */
public class Log2SdCard implements Thread.UncaughtExceptionHandler {
	private static final Log2SdCard INSTANCE = new Log2SdCard();
	private Thread.UncaughtExceptionHandler oldHandler;
	private File logFile;

	private Log2SdCard() {
	}

	public static Log2SdCard getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		// Null while external storage is not available; nothing is written then.
		File dir = ctx.getExternalFilesDir(null);
		logFile = dir == null ? null : new File(dir, "crash.log");
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		if (handler != this) {
			oldHandler = handler;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if (logFile != null) {
			try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
				out.println(new Date() + " " + t.getName());
				e.printStackTrace(out);
			} catch (IOException ignored) {
			}
		}
		if (oldHandler != null) {
			oldHandler.uncaughtException(t, e);
		}
	}
}
