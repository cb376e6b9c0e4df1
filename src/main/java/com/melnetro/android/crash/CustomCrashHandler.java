/*
 * Logs uncaught exceptions and appends them to crash.log in the app's files directory, then hands
 * them to the default handler that was installed before. The single INSTANCE must be registered
 * through setCustomCrashHanler, which stores the Context used to find that directory.
 */
package com.melnetro.android.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把异常写入日志和应用私有目录下的 crash.log，再交给原来的处理器。
 */
public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CustomCrashHandler";
	private static final CustomCrashHandler INSTANCE = new CustomCrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CustomCrashHandler() {
	}

	public static CustomCrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 设为默认的未捕获异常处理器（重复调用只更新 Context，不会把自己串成自己的下一级）
	 */
	public void setCustomCrashHanler(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		try {
			// If no Context was set, the NullPointerException lands in the catch below, and only
			// the log line above records the crash.
			File file = new File(mContext.getFilesDir(), "crash.log");
			// FileWriter in append mode keeps earlier crashes. Each entry is a line with the time
			// and thread name, followed by the stack trace.
			PrintWriter pw = new PrintWriter(new FileWriter(file, true));
			pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Log.e(TAG, "crash.log not written", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
