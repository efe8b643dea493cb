// Stand-in for the push SDK's notification builder: makes the status-bar notification of a message, titled with the app's name.
package cn.jpush.android.crash;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import cn.jpush.android.PushGlobals;
import cn.jpush.android.b.f;

import java.util.Map;

class NotificationBuilder {

	private static final String CHANNEL_ID = "jpush";

	/** Data of the app's own, handed on with the notification broadcasts; null for the default builder. */
	private final String extraData;

	NotificationBuilder(String extraData) {
		this.extraData = extraData;
	}

	String getExtraData() {
		return extraData;
	}

	/** The notification for a message whose fields are in the map; null while the SDK has no context. */
	Notification build(Map message) {
		Context context = PushGlobals.appContext;
		if (context == null) {
			return null;
		}
		ApplicationInfo app = context.getApplicationInfo();
		CharSequence title = context.getPackageManager().getApplicationLabel(app);
		String text = (String) message.get(f.s_2);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(app.icon)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.build();
	}
}
