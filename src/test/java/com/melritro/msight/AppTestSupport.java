package com.melritro.msight;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltalin.playback.PlaybackFragment;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Starts the app as Android does (launcher, then the activity it starts) and drives its screens. */
public final class AppTestSupport {
	public static ActivityController<MainFrameActivity> frame;

	private AppTestSupport() {
	}

	/** A new process: the statics the app keeps across activities start over. */
	public static void freshProcess() throws Exception {
		Field db = DB_Operators.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		MainFrameActivity.instance = null;
		MainFrameActivity.realPlayFragment = new RealPlayFragment();
		MainFrameActivity.playbackFragment = new PlaybackFragment();
	}

	/** Launches the manifest's launcher and follows it to the main frame. */
	public static MainFrameActivity startApp() throws Exception {
		freshProcess();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		Intent next = waitForStart(launcher);
		assertNotNull("the launcher starts the next screen", next);
		frame = Robolectric.buildActivity(MainFrameActivity.class, next).setup();
		idle();
		return frame.get();
	}

	/** Runs the main looper until the activity starts another one (at most fifteen seconds). */
	public static Intent waitForStart(Activity activity) throws InterruptedException {
		for (int i = 0; i < 150; i++) {
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return null;
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Lets background threads post their results, then runs them. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		idle();
	}

	public static String title(MainFrameActivity frame) {
		return ((TextView) frame.findViewById(R.id.txt_title)).getText().toString();
	}

	public static Fragment page(MainFrameActivity frame) {
		return frame.getCurrentFragment();
	}
}
