// Stand-in for the push SDK's configuration: SDK version, crash reporting switch and the notification limit.
package cn.jpush.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PushConfig {

	private static final String SDK_VERSION = "1.0.0-standin";
	private static final String PREFS = "cn.jpush.android.config";
	private static final String KEY_MAX_NOTIFICATIONS = "max_notifications";
	private static final int DEFAULT_MAX_NOTIFICATIONS = 5;
	private static final String META_CRASH_REPORT = "JPUSH_CRASH_REPORT";

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	/** Crash reports are sent unless the app's manifest sets meta-data JPUSH_CRASH_REPORT to false. */
	public static boolean isCrashReportEnabled() {
		Context context = PushGlobals.appContext;
		if (context == null) {
			return true;
		}
		try {
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null || meta.getBoolean(META_CRASH_REPORT, true);
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	/** How many notifications stay in the status bar before the oldest is removed. */
	public static int getMaxNotificationCount(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getInt(KEY_MAX_NOTIFICATIONS, DEFAULT_MAX_NOTIFICATIONS);
	}
}
