// Stand-in for the push SDK's activity lifecycle callback (registered by LifecycleRegistrar): keeps the session, the activity in front and how long each stays resumed.
package cn.jpush.android.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "JPush";
	private static final String KEY_SESSION_ID = "cn.jpush.android.SESSION_ID";

	private static String name(Activity activity) {
		return activity.getClass().getName();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (LifecycleRegistrar.sessionId == null && savedInstanceState != null) {
			LifecycleRegistrar.sessionId = savedInstanceState.getString(KEY_SESSION_ID);
		}
		if (LifecycleRegistrar.sessionId == null) {
			LifecycleRegistrar.sessionId = UUID.randomUUID().toString();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		LifecycleRegistrar.active = true;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		LifecycleRegistrar.lastActivity = name(activity);
		LifecycleRegistrar.pendingName = null;
		LifecycleRegistrar.callbacks.put(name(activity), Long.valueOf(SystemClock.elapsedRealtime()));
	}

	@Override
	public void onActivityPaused(Activity activity) {
		LifecycleRegistrar.pendingName = name(activity);
		Long resumedAt = (Long) LifecycleRegistrar.callbacks.remove(name(activity));
		if (LifecycleRegistrar.debug && resumedAt != null) {
			Log.d(TAG, name(activity) + " resumed for " + (SystemClock.elapsedRealtime() - resumedAt.longValue()) + " ms");
		}
	}

	/** The app leaves the front when the activity paused last is stopped without another one resuming. */
	@Override
	public void onActivityStopped(Activity activity) {
		if (name(activity).equals(LifecycleRegistrar.pendingName)) {
			LifecycleRegistrar.active = false;
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		outState.putString(KEY_SESSION_ID, LifecycleRegistrar.sessionId);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (name(activity).equals(LifecycleRegistrar.lastActivity)) {
			LifecycleRegistrar.lastActivity = null;
		}
	}

	/** All instances are one listener, so registering it again replaces the earlier one. */
	@Override
	public boolean equals(Object other) {
		return other instanceof ActivityLifecycleListener;
	}

	@Override
	public int hashCode() {
		return ActivityLifecycleListener.class.hashCode();
	}
}
