/*
 * Installs itself through init as the process-wide handler for uncaught exceptions, writes each
 * crash's stack trace to the log file and then passes the exception on to the handler it replaced.
 */
package com.belvira.tools;

import android.content.Context;

import com.belvira.debug.LogFile;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常写进日志文件（LogFile.tologfile），再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Captured before replacing it, so the earlier handler still runs after the log is
		// written.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while logging is swallowed so the exception still reaches the earlier
		// handler.
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			printWriter.close();
			LogFile.tologfile(context, writer.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Null when no handler was set before init; then nothing more happens here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
