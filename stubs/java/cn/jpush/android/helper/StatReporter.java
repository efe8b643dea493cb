// Stand-in for the push SDK's statistics reporter: counts each message's status codes (e.g. 1018 shown) in the preferences instead of sending them.
package cn.jpush.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class StatReporter {

	private static final String PREFS = "cn.jpush.android.stats";

	public static void report(String messageId, int code, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = messageId + ":" + code;
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
