// Stand-in for the push SDK's public interface class (obfuscated cn.jpush.android.b.f): broadcast actions, extra keys and the registration id.
package cn.jpush.android.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import cn.jpush.android.PushGlobals;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class f {

	/** Action of the broadcast sent when a notification has been received. */
	public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action of the broadcast sent when the user opens a notification. */
	public static final String g_3 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Extra holding the notification's alert text. */
	public static final String s_2 = "cn.jpush.android.ALERT";
	/** Extra holding the notification id (int). */
	public static final String x = "cn.jpush.android.NOTIFICATION_ID";

	private static final String PREFS = "cn.jpush.android.registration";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	/**
	 * The id this device is registered under; made once from the package name and ANDROID_ID and
	 * kept in the preferences, so it stays the same across runs.
	 */
	public static synchronized String e(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		PushGlobals.appContext = app;
		SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
			String seed = app.getPackageName() + "/" + androidId;
			id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}
}
