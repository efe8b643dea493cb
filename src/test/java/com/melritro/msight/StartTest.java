/*
 * Robolectric tests of the app's start and main frame, each driven through AppTestSupport from a
 * fresh start. The launcher's version check is answered by a local HTTP server whose body is
 * RELEASE. Its no-network branch is forced by clearing the active network. Once the main frame is
 * up, the tests walk the side menu and the title-bar buttons, and check the back key on each page,
 * the exit path and the switch between landscape and portrait.
 */
package com.melritro.msight;

import static com.melritro.msight.AppTestSupport.back;
import static com.melritro.msight.AppTestSupport.launch;
import static com.melritro.msight.AppTestSupport.prefs;
import static com.melritro.msight.AppTestSupport.swipe;
import static com.melritro.msight.AppTestSupport.tap;
import static com.melritro.msight.AppTestSupport.toast;
import static com.melritro.msight.AppTestSupport.versionServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.jaltalin.playback.PlaybackFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sun.net.httpserver.HttpServer;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.devicemanager.DeviceManageFragment;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.userguide.GuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

/** The start: launcher, version check, main frame with its side menu, title bar, back key and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The body the version server returns. The launcher offers it as the new release and stores it
	 * as lastVersion when the user chooses not to be reminded.
	 */
	private static final String RELEASE = "http://127.0.0.1:18080/msight/msight-2.0.apk";

	/**
	 * Robolectric's application for this test, compared by identity with the contexts the app
	 * keeps.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void androidCreatesTheApplicationThatHoldsTheContexts() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		// Same instance, not merely equal: the app's statics hold the application Robolectric
		// created from the manifest.
		assertSame(app, GlobalApplication.context);
		assertSame(app, GlobalApplication.appContext);
		// The message goes through the app's own toast layout and is read back by toast().
		frame.showMessage("hello");
		assertEquals("hello", toast());
	}

	@Test
	public void aNewerVersionIsOfferedAndUpdateStartsTheDownload() throws Exception {
		HttpServer server = versionServer(RELEASE);
		try {
			// Only the launcher is started, so its version check can be answered before it moves
			// on.
			Activity welcome = launch();
			Dialog offer = awaitDialog();
			offer.findViewById(R.id.update_dialog_btn_yes).performClick();
			// Yes must start UpdateService with the app name as an extra and close the offer, and
			// the launcher must still go on.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
			assertEquals(app.getString(R.string.app_name), service.getStringExtra("app_name"));
			assertFalse(offer.isShowing());
			assertEquals(MainFrameActivity.class.getName(), next(welcome));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void laterGoesOnAndDoNotRemindStoresTheSkippedVersion() throws Exception {
		HttpServer server = versionServer(RELEASE);
		try {
			Activity welcome = launch();
			awaitDialog().findViewById(R.id.update_dialog_btn_no).performClick();
			assertEquals(MainFrameActivity.class.getName(), next(welcome));
			// Later leaves lastVersion empty and sets usersetting_red_dot_flag.
			assertEquals("", prefs().getString("lastVersion", ""));
			assertTrue(prefs().getBoolean("usersetting_red_dot_flag", false));

			welcome = launch();
			Dialog offer = awaitDialog();
			// Ticking the do-not-remind text before Later stores the offered link.
			offer.findViewById(R.id.update_dialog_notShow_text).performClick();
			offer.findViewById(R.id.update_dialog_btn_no).performClick();
			assertEquals(RELEASE, prefs().getString("lastVersion", ""));
			assertEquals(MainFrameActivity.class.getName(), next(welcome));

			// The third launch is never answered, yet it must still reach the main frame.
			welcome = launch();
			assertEquals(MainFrameActivity.class.getName(), next(welcome));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutNetworkTheLauncherOffersTheSettingsThenChecksAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back before the launcher checks again.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity welcome = launch();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.network_unavailable), shadowOf(ask).getMessage());
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		// Positive starts the settings screen for a result, with request code 2. Robolectric also
		// lists that start among the plain started activities.
		ShadowActivity.IntentForResult settings = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
		assertEquals(2, settings.requestCode);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());

		// The network comes back before the cancelled result arrives, so the second check passes
		// and the launcher goes on.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf(welcome).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertEquals(MainFrameActivity.class.getName(), next(welcome));

		shadowOf(connectivity).setActiveNetworkInfo(null);
		welcome = launch();
		// Negative skips the settings screen, and the launcher still goes on.
		AppTestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MainFrameActivity.class.getName(), next(welcome));
	}

	@Test
	public void theSideMenuOpensEachPageAndClosesOnTheShownOne() throws Exception {
		// Both flags are set before the start so the dots show; visiting the pages must clear
		// them.
		prefs().edit().putBoolean("alarm_red_dot_flag", true).putBoolean("usersetting_red_dot_flag", true).commit();
		MainFrameActivity frame = AppTestSupport.startApp();
		SlidingMenu menu = frame.a();
		assertEquals(app.getString(R.string.title_liveview), AppTestSupport.title(frame));
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.alarm_red_dot).getVisibility());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.usersetting_red_dot).getVisibility());

		// A swipe from x 5 to 250 across the menu must turn f() true, and the live view row must
		// turn it false again.
		swipe(menu, 5, 250);
		assertTrue(menu.f());
		frame.findViewById(R.id.liveview).performClick();
		assertFalse(menu.f());

		// Each row holds the menu entry, the expected title and the expected right-button
		// visibility; general is the one page whose right button is invisible. Live view comes
		// last, so the loop ends where it began.
		int[][] rows = {
				{R.id.playback, R.string.title_playback, View.VISIBLE},
				{R.id.device_manager, R.string.title_device, View.VISIBLE},
				{R.id.genneral, R.string.title_general, View.INVISIBLE},
				{R.id.media_center, R.string.title_LocalMediaCenter, View.VISIBLE},
				{R.id.favorites, R.string.title_favorites, View.VISIBLE},
				{R.id.alarm, R.string.title_alarm_message, View.VISIBLE},
				{R.id.liveview, R.string.title_liveview, View.VISIBLE}};
		for (int[] row : rows) {
			// The left title button is pressed with tap, so repeated rounds keep the app's 200 ms
			// gap between clicks.
			tap(frame, R.id.btn_previousframe);
			assertTrue(menu.f());
			AppTestSupport.click(frame, row[0]);
			assertEquals(app.getString(row[1]), AppTestSupport.title(frame));
			assertEquals(row[2], frame.getRightButton().getVisibility());
			assertEquals(View.VISIBLE, frame.getLeftButton().getVisibility());
			assertFalse(menu.f());
		}
		// After every page has been shown, both dots are invisible and the alarm flag is stored as
		// false.
		assertEquals(View.INVISIBLE, frame.findViewById(R.id.alarm_red_dot).getVisibility());
		assertEquals(View.INVISIBLE, frame.findViewById(R.id.usersetting_red_dot).getVisibility());
		assertFalse(prefs().getBoolean("alarm_red_dot_flag", true));
	}

	@Test
	public void theTitleBarButtonsActOnThePageShown() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.click(frame, R.id.device_manager);
		// On device management the right button opens the add page, and the left button returns
		// from it.
		tap(frame, R.id.btn_nextframe);
		assertEquals(app.getString(R.string.title_device_add), AppTestSupport.title(frame));
		tap(frame, R.id.btn_previousframe);
		assertEquals(app.getString(R.string.title_device), AppTestSupport.title(frame));
		assertTrue(AppTestSupport.page(frame) instanceof DeviceManageFragment);

		AppTestSupport.click(frame, R.id.playback);
		// On playback the right button opens the channel controller, and the right button there
		// leads back to playback.
		tap(frame, R.id.btn_nextframe);
		assertEquals(app.getString(R.string.title_liveview_channelmanager), AppTestSupport.title(frame));
		assertTrue(AppTestSupport.page(frame) instanceof ChannelController);
		tap(frame, R.id.btn_nextframe);
		assertEquals(app.getString(R.string.title_playback), AppTestSupport.title(frame));
		assertTrue(AppTestSupport.page(frame) instanceof PlaybackFragment);
	}

	@Test
	public void theBackKeyGoesBackPerPage() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		tap(frame, R.id.btn_previousframe);
		// Back right after the left button makes f() false and shows no question.
		back(frame);
		assertFalse(frame.a().f());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		AppTestSupport.click(frame, R.id.playback);
		tap(frame, R.id.btn_nextframe);
		// From each sub-page, back returns one level, and back again goes from the page to live
		// view.
		back(frame);
		assertEquals(app.getString(R.string.title_playback), AppTestSupport.title(frame));
		back(frame);
		assertEquals(app.getString(R.string.title_liveview), AppTestSupport.title(frame));

		AppTestSupport.click(frame, R.id.device_manager);
		tap(frame, R.id.btn_nextframe);
		back(frame);
		assertEquals(app.getString(R.string.title_device), AppTestSupport.title(frame));
		back(frame);
		assertEquals(app.getString(R.string.title_liveview), AppTestSupport.title(frame));

		// General goes straight back to live view.
		AppTestSupport.click(frame, R.id.genneral);
		back(frame);
		assertEquals(app.getString(R.string.title_liveview), AppTestSupport.title(frame));
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
	}

	@Test
	public void backFromTheGuideUnlocksTheMenuAndShowsTheBar() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		// The guide is three clicks deep: general, then more settings about, then the about row.
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_about);
		AppTestSupport.click(frame, R.id.layout_about);
		assertTrue(AppTestSupport.page(frame) instanceof GuideFragment);
		// While the guide shows, the bottom bar is gone and the same swipe leaves f() false.
		assertEquals(View.GONE, frame.findViewById(R.id.bottom_bar).getVisibility());
		swipe(frame.a(), 5, 250);
		assertFalse(frame.a().f());

		// Back lands on About, with the bar shown and the swipe working again.
		back(frame);
		assertEquals(app.getString(R.string.title_about), AppTestSupport.title(frame));
		assertEquals(View.VISIBLE, frame.findViewById(R.id.bottom_bar).getVisibility());
		swipe(frame.a(), 5, 250);
		assertTrue(frame.a().f());
	}

	@Test
	public void backOnLiveViewAsksToExitCancelStaysConfirmEnds() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		// Cancel closes the question and leaves the frame running.
		back(frame);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.exit_app_info), shadowOf(ask).getMessage());
		AppTestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		assertFalse(frame.isFinishing());

		back(frame);
		// Confirm shows exitDialog until the frame finishes, within 8 seconds of waiting. By then
		// exitDialog is closed, cameraManager has stopped running, and Robolectric has recorded a
		// kill of this process.
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(frame.exitDialog.isShowing());
		AppTestSupport.waitFor("the app ends", 8000, frame::isFinishing);
		assertFalse(frame.exitDialog.isShowing());
		assertFalse(MainFrameActivity.cameraManager.running);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void landscapeHidesTheBarsAndLocksTheMenuPortraitRestores() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		SlidingMenu menu = frame.a();
		tap(frame, R.id.btn_previousframe);
		// The new qualifier goes through the stored controller, so the change reaches the frame
		// started above.
		RuntimeEnvironment.setQualifiers("+land");
		AppTestSupport.frame.configurationChange();
		assertFalse(menu.f());
		assertEquals(View.GONE, frame.findViewById(R.id.bottom_bar).getVisibility());
		swipe(menu, 5, 250);
		assertFalse(menu.f());

		// Back in portrait, the bar shows and the swipe works again.
		RuntimeEnvironment.setQualifiers("+port");
		AppTestSupport.frame.configurationChange();
		assertEquals(View.VISIBLE, frame.findViewById(R.id.bottom_bar).getVisibility());
		swipe(menu, 5, 250);
		assertTrue(menu.f());
	}

	/** The screen the launcher goes on to, once its version check is answered and its page was up long enough. */
	private static String next(Activity welcome) throws Exception {
		// Waits up to 15 seconds through waitForStart and returns the class name that the started
		// intent targets.
		return AppTestSupport.waitForStart(welcome).getComponent().getClassName();
	}

	/** Waits (at most two seconds) for the launcher's version check to show its dialog. */
	private static Dialog awaitDialog() throws Exception {
		// Each of the 100 rounds sleeps 20 ms of real time but moves the looper 500 ms. So delayed
		// posts up to 50 seconds of looper time can fire within the two real seconds.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A dialog that was created but is not showing is ignored.
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
		}
		throw new AssertionError("no dialog");
	}
}
