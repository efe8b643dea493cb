// Stand-in for the push SDK's device description sent with its reports.
package cn.jpush.android.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the device model, maker, OS release, API level, locale and screen size as strings.
 */
public class DeviceInfo2 {

	public static Map getInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("model", Build.MODEL);
		info.put("manufacturer", Build.MANUFACTURER);
		info.put("os_version", Build.VERSION.RELEASE);
		info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
		info.put("language", Locale.getDefault().toString());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		info.put("resolution", metrics.widthPixels + "*" + metrics.heightPixels);
		return info;
	}
}
