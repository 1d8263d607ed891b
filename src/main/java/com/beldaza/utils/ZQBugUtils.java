package com.beldaza.utils;

import android.content.Context;
import android.util.Log;

import com.beldaza.MainApplication;
import com.beldaza.plugin.ZQBInternalAnalytics;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reporter: an uncaught exception's stack trace is uploaded, then handed on to the handler
 * that was set before.
 */
public class ZQBugUtils implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "ZQBugUtils";
	private static ZQBugUtils instance = null;

	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	public static ZQBugUtils getInstance() {
		if (instance == null) {
			instance = new ZQBugUtils();
		}
		return instance;
	}

	public void init(Context context) {
		// A second init must not make this handler its own predecessor.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		MainApplication.getInstance().uploadErrorData(trace.toString(), new ZQBInternalAnalytics.InternalAnalyticsCallback() {
			@Override
			public void callback() {
				if (mDefaultHandler != null) {
					mDefaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}
}
