// Stand-in for the push SDK's logger, whose calls in the decompiled code lost their arguments: each call logs where it was made from.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "JPush";

	public static void verbose() {
		Log.v(TAG, caller(1));
	}

	public static void debug() {
		Log.d(TAG, caller(1));
	}

	public static void info() {
		Log.i(TAG, caller(1));
	}

	public static void warn() {
		Log.w(TAG, caller(1));
	}

	public static void error() {
		Log.e(TAG, caller(1));
	}

	/** Logs the call path, a few frames deep. */
	public static void warnDetail() {
		Log.w(TAG, caller(4));
	}

	public static void errorDetail() {
		Log.e(TAG, caller(4));
	}

	public static void logDebug(String tag, String message) {
		Log.d(TAG, tag + ": " + message);
	}

	public static void logWarn(String tag, String message) {
		Log.w(TAG, tag + ": " + message);
	}

	/** The frames that called into this class, nearest first. */
	private static String caller(int depth) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StringBuilder sb = new StringBuilder();
		// stack[0] is caller() and stack[1] the Logger method
		for (int i = 2; i < stack.length && i < 2 + depth; i++) {
			if (sb.length() > 0) {
				sb.append(" < ");
			}
			sb.append(stack[i]);
		}
		return sb.toString();
	}
}
