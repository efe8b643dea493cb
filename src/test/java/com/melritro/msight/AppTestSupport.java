/*
 * Helpers that tests use to start the app and drive it under Robolectric. Starting runs
 * freshProcess first, then the manifest's launcher, then follows the intent the launcher starts
 * into MainFrameActivity. That activity's controller is kept in the static frame for later calls
 * such as configuration changes. The waiting helpers alternate real sleeps, which let the app's
 * background threads work, with main-looper time, which runs what those threads post back. The
 * rest send clicks, keys and touches, read texts and toasts, seed the database with an NVR and
 * serve a version file on the loopback address.
 */
package com.melritro.msight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.alarm.MyReceiver;
import com.jaltalin.playback.NvrCtrl;
import com.jaltalin.playback.PlaybackFragment;
import com.sun.net.httpserver.HttpServer;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsDev;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does (launcher, then the activity it starts) and drives its screens. */
public final class AppTestSupport {
	/**
	 * Set by startApp and replaced by each later call; null until the first start.
	 */
	public static ActivityController<MainFrameActivity> frame;

	private AppTestSupport() {
	}

	/** A new process: the statics the app keeps across activities start over. */
	public static void freshProcess() throws Exception {
		// Static fields stay set between tests that share these classes. So the private static
		// instance of DB_Operators is cleared by reflection, and the activity's statics are reset
		// or given new fragments.
		Field db = DB_Operators.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		MainFrameActivity.instance = null;
		MainFrameActivity.realPlayFragment = new RealPlayFragment();
		MainFrameActivity.playbackFragment = new PlaybackFragment();
		ChannelController.beginCalendar = null;
		ChannelController.endCalendar = null;
		MyReceiver.inAlarmFragment = false;
	}

	/** Starts the manifest's launcher in a new process, as Android does. */
	public static Activity launch() throws Exception {
		// State is reset before the launcher runs, so every launch within one test, as in the
		// version tests, begins like a new process.
		freshProcess();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names the launcher class. That class is loaded by name, built with the
		// same intent and taken through setup to the resumed state.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Launches the manifest's launcher and follows it to the main frame. */
	public static MainFrameActivity startApp() throws Exception {
		// The launcher is not followed further; only the intent it starts is reused to build the
		// main frame.
		Intent next = waitForStart(launch());
		assertNotNull("the launcher starts the next screen", next);
		frame = Robolectric.buildActivity(MainFrameActivity.class, next).setup();
		// Runs the tasks the frame posted while it was being set up.
		idle();
		return frame.get();
	}

	/** Runs the main looper until the activity starts another one (at most fifteen seconds). */
	public static Intent waitForStart(Activity activity) throws InterruptedException {
		// Checks before sleeping, so an activity that has already started another returns at once.
		// Otherwise 150 rounds of 100 ms give 15 seconds of both real and looper time. Returns
		// null on timeout and leaves the assertion to the caller.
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
		// Runs only what is due now; the looper clock does not move, so delayed posts stay queued.
		ShadowLooper.idleMainLooper();
	}

	/** Lets background threads post their results, then runs them. */
	public static void settle(long millis) throws InterruptedException {
		// Works in 50 ms steps: settle(50) is one sleep and one looper step, and a zero or
		// negative span does nothing.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs the main looper while background threads work, until the condition holds (at most five seconds). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		waitFor(null, 5000, done);
	}

	public static void waitFor(String what, long millis, BooleanSupplier done) throws InterruptedException {
		// The condition is tested before each 50 ms settle and once more for the assertion, so a
		// condition that is already true costs no wait. The what argument may be null; it is only
		// the failure message.
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			settle(50);
		}
		assertTrue(what, done.getAsBoolean());
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A missing id fails here with the id's resource entry name, instead of a null pointer
		// later.
		assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		// performClick runs the listener at once; idling afterwards runs anything the listener
		// posted.
		idle();
	}

	/** A click the app takes: it drops clicks closer than 200 ms to the one before. */
	public static void tap(Activity activity, int id) throws InterruptedException {
		// 210 ms of real time keeps a 10 ms margin over the app's 200 ms gap.
		Thread.sleep(210);
		click(activity, id);
	}

	public static void back(Activity activity) {
		// Both halves of the key press are sent, as a hardware key sends them, before idling.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A finger across the middle of the view from one x to another; the same x is a tap. */
	public static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Five moves split the distance evenly. From 5 to 250 the finger passes x 54, 103, 152 and
		// 201, then 250, 10 ms apart, and lifts at 60 ms. When both x values are equal, no move is
		// sent.
		for (int i = 1; i <= 5 && fromX != toX; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	/** A finger drag from the middle of the view that comes to rest before it lifts (no fling). */
	public static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger reaches its end point at 100 ms and is still there at 500 ms, so the last 400
		// ms before the lift show no movement.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/**
	 * Sets the text directly; no key events are sent and no idle follows.
	 */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Answers the alert dialog shown last with one of its buttons. */
	public static void answer(int button) {
		// Only the latest alert dialog is considered, and it must still be showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		idle();
	}

	/** The text of the latest toast, in the app's toast layout (MainFrameActivity.showMessage) or plain; null if none. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View custom = toast.getView();
		// A toast with its own view is read from tvTextbox inside that view; otherwise
		// Robolectric's recorded plain text is used.
		return custom != null ? ((TextView) custom.findViewById(R.id.tvTextbox)).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String title(MainFrameActivity frame) {
		return ((TextView) frame.findViewById(R.id.txt_title)).getText().toString();
	}

	public static Fragment page(MainFrameActivity frame) {
		return frame.getCurrentFragment();
	}

	/** The list a page puts into its container. */
	public static ListView list(Activity activity, int container) {
		// The container's first child is taken as the list; any other kind of first child fails
		// the cast.
		return (ListView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
	}

	/** The row at an adapter position, scrolled into view. */
	public static View row(ListView list, int position) throws InterruptedException {
		list.setSelection(position);
		settle(50);
		// Child indexes count from the first visible row: position 12 with row 10 on top is child
		// 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mydata", 0);
	}

	/** An NVR as the device manager's add form collects it: by IP at 127.0.0.1:80, user admin, password 1234. */
	public static DB_MsCam nvr(String name) {
		DB_MsCam nvr = new DB_MsCam();
		nvr.setCamType(2);
		nvr.setCamName(name);
		nvr.setRegistrationType(RuntimeEnvironment.getApplication().getString(R.string.reg_type_ip));
		nvr.setIp("127.0.0.1");
		nvr.setHttpPort(80);
		nvr.setUsername("admin");
		nvr.setPassword("1234");
		// The real IP is the same loopback address as the IP.
		nvr.setRealIP("127.0.0.1");
		return nvr;
	}

	/** Stores the NVR as the add task does (AddCamTask: mscam camType 2, msdev type 0); returns its id. */
	public static int addNvr(DB_MsCam nvr) {
		DB_Operators db = DB_Operators.getInstance(RuntimeEnvironment.getApplication());
		db.DBAddCam(nvr);
		// The id is looked up by the name just stored, so each NVR in one test needs its own name.
		// The device row then links that id with type 0.
		int id = db.DBGetCamIDByCamName(nvr.getCamName());
		db.DBAddDev(new DB_MsDev(id, 0));
		return id;
	}

	public static int addNvr(String name) {
		return addNvr(nvr(name));
	}

	/** The app's NVR login (the TCP call of ChannelManagerFragment.initPlayback): writes its 4 channel rows and a session. */
	public static void login(MainFrameActivity frame, int id, String name) {
		// Results go to a handler on the main looper, so they arrive only when a test idles or
		// settles.
		new NvrCtrl().sdkInitAllModule(frame, "tcp", "127.0.0.1", 80, "admin", "1234", id, name, 0,
				new Handler(Looper.getMainLooper()));
	}

	/** Menu row "playback", then the title bar's right button: the channel and time picker. */
	public static void openPlaybackPicker(MainFrameActivity frame) throws InterruptedException {
		// A plain click comes first and a tap second; the tap's wait keeps the second click from
		// being dropped as too close to the first.
		click(frame, R.id.playback);
		tap(frame, R.id.btn_nextframe);
	}

	/** The version server on this machine (version_check_url): it answers with the link of the current release. */
	public static HttpServer versionServer(String release) throws Exception {
		// Port 18080 on the loopback is fixed, so only one server can be up at a time, and callers
		// stop it in a finally block. A backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/msight/version.txt", exchange -> {
			// Every request on this path gets status 200 and exactly the release text as its body,
			// with the byte length given up front.
			byte[] body = release.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
