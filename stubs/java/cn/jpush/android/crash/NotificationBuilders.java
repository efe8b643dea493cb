// Stand-in for the push SDK's table of notification builders by builder id; an id with no builder of its own gets the default one.
package cn.jpush.android.crash;

import java.util.HashMap;

final class NotificationBuilders {

	private static final HashMap<Integer, NotificationBuilder> custom = new HashMap<Integer, NotificationBuilder>();
	private static NotificationBuilder basic;

	static synchronized NotificationBuilder getBuilder(int builderId) {
		NotificationBuilder builder = custom.get(builderId);
		if (builder != null) {
			return builder;
		}
		if (basic == null) {
			basic = new NotificationBuilder(null);
		}
		return basic;
	}

	static synchronized boolean isCustomBuilder(int builderId) {
		return custom.containsKey(builderId);
	}
}
