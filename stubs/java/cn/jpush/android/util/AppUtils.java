// Stand-in for the push SDK's app helpers: package name, silence period, declared components and the intents a notification opens.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.jpush.android.PushGlobals;
import cn.jpush.android.b.f;
import cn.jpush.android.entity.PushEntity;
import cn.jpush.android.entity.RichPushEntity;

import java.util.Calendar;

public class AppUtils {

	private static final String PREFS = "cn.jpush.android.config";
	/** Start and end of the silence period, in minutes after midnight. */
	private static final String KEY_SILENCE_START = "silence_start";
	private static final String KEY_SILENCE_END = "silence_end";

	public static String getPackageName(Context context) {
		Context c = context != null ? context : PushGlobals.appContext;
		return c == null ? null : c.getPackageName();
	}

	/** Whether now falls in the silence period kept in the preferences, when one is set; it may span midnight. */
	public static boolean isSilencePeriod(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int start = prefs.getInt(KEY_SILENCE_START, -1);
		int end = prefs.getInt(KEY_SILENCE_END, -1);
		if (start < 0 || end < 0 || start == end) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return start < end ? minute >= start && minute < end : minute >= start || minute < end;
	}

	/** Whether the app declares an activity, service or receiver of that class name. */
	public static boolean hasComponent(Context context, String className) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
			return declares(info.activities, className) || declares(info.services, className)
					|| declares(info.receivers, className);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static boolean declares(ComponentInfo[] components, String className) {
		if (components != null) {
			for (ComponentInfo component : components) {
				if (className.equals(component.name)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the rich message's page; a message without one opens the app. */
	public static Intent getRichPushIntent(Context context, PushEntity entity) {
		if (entity instanceof RichPushEntity && !StringUtils.isEmpty(((RichPushEntity) entity).contentUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((RichPushEntity) entity).contentUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		}
		return getActivityIntent(context, entity, false);
	}

	/** Starts the app that the message is for, with the message's text; clearTop brings its first screen back to the top. */
	public static Intent getActivityIntent(Context context, PushEntity entity, boolean clearTop) {
		String packageName = StringUtils.isEmpty(entity.appPackage) ? context.getPackageName() : entity.appPackage;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setPackage(packageName);
		}
		intent.putExtra(f.s_2, entity.content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}
}
