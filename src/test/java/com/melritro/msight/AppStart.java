/*
 * Runs the app's real start under Robolectric with native graphics. From the launch intent it
 * builds each activity, then lets the main looper and background threads run until that activity
 * starts another, and repeats until no activity follows. The last activity's visible texts are
 * printed, and its window is drawn at 480 by 800 into a PNG file.
 */
package com.melritro.msight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's start (README): Robolectric creates the Application from the manifest and launches its
 * launcher activity, follows each activity it starts while the main looper runs, then prints what the
 * screen shows and writes target/start.png. It does none of the app's jobs itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("started " + type.getName());
			intent = null;
			// Each round is 100 ms of real sleep, so background threads get time, plus 100 ms of
			// main-looper time, so delayed posts fall due. After 50 rounds, about 5 seconds, an
			// activity that has started nothing ends the chain.
			for (int i = 0; i < 50 && intent == null; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				intent = Shadows.shadowOf(activity).getNextStartedActivity();
			}
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("screen of " + activity.getClass().getName() + ":");
		print(root);
		// Exact 480 by 800 measure and layout give the decor view the bitmap's size before it is
		// drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// When the system property start.png is set, it replaces the default output path.
		File png = new File(System.getProperty("start.png", "target/start.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to " + png.getPath());
	}

	private static void print(View view) {
		// An invisible or gone view ends the walk for its whole subtree, so hidden children are
		// never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped; buttons and edit fields print too, because they are TextView
		// subclasses.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
