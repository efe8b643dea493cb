/*
 * Robolectric tests that add an NVR named Hall, open the playback picker and start channel 2
 * (index 1). They then drive PlaybackFragment through its buttons, the time bar, orientation
 * changes and app pause, reading state from the fragment's fields and its playback engine.
 * External storage is reported as mounted before each test, and the app is paused after each.
 * playing() is the common start: it waits up to 10 s for isPlaying. Times are compared in
 * milliseconds: bar() is the time at the bar's middle, and position() is the engine's clock in
 * seconds times 1000.
 */
package com.jaltalin.playback;

import static com.melritro.msight.AppTestSupport.drag;
import static com.melritro.msight.AppTestSupport.toast;
import static com.melritro.msight.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jaltalin.playback.model.RespGetPlaybackHourInfo;
import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.widget.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Playback through the stand-in NVR: start, clock and end, controls, full screen; then the speed and time-bar rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The app goes to the background, which ends its playback (no timer of this test runs into the next). */
	@After
	public void background() {
		if (AppTestSupport.frame != null) {
			AppTestSupport.frame.pause();
		}
	}

	/** The NVR as the app adds it: the rows of the device manager's add task, then its login (ConnectCamThread). */
	private static void addNvr(MainFrameActivity frame, boolean p2p) {
		// The P2P branch logs in through NvrCtrl with serial SN0001 and port 1100, reporting to a
		// main-looper handler. The other logs in by address through AppTestSupport.
		DB_MsCam nvr = AppTestSupport.nvr("Hall");
		nvr.setSN("SN0001");
		nvr.setP2PType(1);
		if (p2p) {
			nvr.setRegistrationType(frame.getString(R.string.reg_type_p2p));
			new NvrCtrl().sdkInitAllModule(frame, "p2p", "SN0001", 1100, "admin", "1234", AppTestSupport.addNvr(nvr), "Hall", 1,
					new Handler(Looper.getMainLooper()));
		} else {
			AppTestSupport.login(frame, AppTestSupport.addNvr(nvr), "Hall");
		}
	}

	/** Expands the NVR, picks its channel (0-based) and presses Play. */
	private static PlaybackFragment play(MainFrameActivity frame, int channel) throws Exception {
		// Item 0 is the NVR; clicking it lists its channels after it, so channel n sits at
		// position n + 1.
		ListView list = AppTestSupport.list(frame, R.id.anim);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTestSupport.idle();
		list.performItemClick(list.getChildAt(channel + 1), channel + 1, channel + 1);
		AppTestSupport.tap(frame, R.id.player_action_play);
		return (PlaybackFragment) AppTestSupport.page(frame);
	}

	private static PlaybackFragment playing(boolean p2p) throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		addNvr(frame, p2p);
		AppTestSupport.openPlaybackPicker(frame);
		PlaybackFragment pf = play(frame, 1);
		waitFor("playing", 10000, () -> pf.isPlaying);
		return pf;
	}

	private static void press(View view) {
		view.performClick();
		AppTestSupport.idle();
	}

	private static String name(PlaybackFragment pf) {
		return pf.liveView.nameText.getText().toString();
	}

	private static long bar(PlaybackFragment pf) {
		return pf.timeBar.getMiddleCalendar().getTimeInMillis();
	}

	/** Where the NVR's playback clock is, in ms. */
	private static long position(PlaybackFragment pf) {
		// getPlaybackTime counts seconds, so this value moves in steps of 1000 ms.
		return pf.playbackEngine.getPlaybackTime() * 1000L;
	}

	private static File media() {
		// Snapshots and recordings are expected in a folder named after app_name on external
		// storage.
		return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	@Test
	public void playbackStartsWithTheRecordsOnTheTimeBar() throws Exception {
		// The first start adds the NVR and logs in. The second start must have no session, so
		// opening playback has to log in by itself.
		addNvr(AppTestSupport.startApp(), false);
		AppTestSupport.settle(300);
		MainFrameActivity frame = AppTestSupport.startApp();
		assertTrue("the next start has no session: playback logs in", frame.sessionList.isEmpty());
		AppTestSupport.openPlaybackPicker(frame);
		PlaybackFragment pf = play(frame, 1);
		assertEquals("Playback", AppTestSupport.title(frame));
		assertEquals("Hall-Camera 02 is connecting...", pf.statusText.getText().toString());

		waitFor("playing", 10000, () -> pf.isPlaying);
		assertEquals("Hall-Camera 02 Playing", name(pf));
		assertEquals(1, frame.sessionList.size());
		assertEquals(View.INVISIBLE, pf.loadingBar.getVisibility());
		assertEquals("Mode : IP/Domain", AppTestSupport.text(frame, R.id.net_mode_tv));
		assertTrue(pf.playbackEngine.playbackUrl, pf.playbackEngine.playbackUrl.startsWith("rtsp://admin:" + Md5Utils.md5("1234") + "@127.0.0.1:"));
		assertTrue("playback starts at the begin time", Math.abs(bar(pf) - ChannelController.beginCalendar.getTimeInMillis()) < 5000);

		// The bar is drawn onto a bitmap canvas whose shadow records every rectangle. The
		// continuous-record rectangles are gathered into the span from, to.
		Canvas canvas = new Canvas(Bitmap.createBitmap(pf.timeBar.getWidth(), pf.timeBar.getHeight(), Bitmap.Config.ARGB_8888));
		pf.timeBar.draw(canvas);
		ShadowCanvas drawn = Shadows.shadowOf(canvas);
		// from and to start at the middle, so the span can only grow. from > middle - 1 means no
		// record is drawn before the begin time, and to >= width means the records reach the right
		// edge.
		float middle = pf.timeBar.getWidth() / 2f, from = middle, to = middle;
		for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
			ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
			if (rect.paint.getColor() == RespGetPlaybackHourInfo.COLOR_LIB_EVENT_REC_CONT) {
				from = Math.min(from, rect.left);
				to = Math.max(to, rect.right);
			}
		}
		assertTrue("the records are drawn from the begin time on", from > middle - 1 && to >= pf.timeBar.getWidth());
	}

	@Test
	public void p2pPlaysThroughTheCameraLibraryWithoutSound() throws Exception {
		PlaybackFragment pf = playing(true);
		MainFrameActivity frame = AppTestSupport.frame.get();
		assertEquals("Hall-Camera 02 Playing", name(pf));
		assertEquals("Mode : P2P", AppTestSupport.text(frame, R.id.net_mode_tv));
		assertNull("no RTSP address", pf.playbackEngine.playbackUrl);
		// In P2P mode the sound button only toasts p2p_model_unsupported and stays unselected.
		press(frame.findViewById(R.id.sound_button));
		assertEquals(frame.getString(R.string.p2p_model_unsupported), toast());
		assertFalse(frame.findViewById(R.id.sound_button).isSelected());
	}

	@Test
	public void theClockMovesTheBarUntilTheEndOfTheRange() throws Exception {
		PlaybackFragment pf = playing(false);
		View fast = AppTestSupport.frame.get().findViewById(R.id.fast_play_button);
		// Five fast presses step the speed through 2, 4, 8, 16 and 32x; the 50 ms sleeps space the
		// presses apart.
		for (int i = 0; i < 5; i++) {
			press(fast);
			Thread.sleep(50);
		}
		long before = bar(pf);
		// At 32x each tick moves the bar 32 s, so it must gain that within 2.5 s.
		waitFor("32 s a tick at 32x", 2500, () -> bar(pf) - before >= 32000);
		// The bar shows an hour in a quarter of its width, so ms per pixel is 3600000 / (width /
		// 4). For a width of 1000 that is 14400.
		float msPerPixel = 3600000f / (pf.timeBar.getWidth() / 4);
		// Dragging left by that many pixels moves the bar to 30 s before the end of the range. At
		// 32x playback then runs into the end.
		drag(pf.timeBar, -(ChannelController.endCalendar.getTimeInMillis() - 30000 - bar(pf)) / msPerPixel, 0);
		waitFor("the end of the range", 8000, () -> pf.isPlaybackEnded);
		assertEquals("Hall-Camera 02 Playback has reached the end of the recording.", pf.statusText.getText().toString());
		assertTrue(pf.isPaused);
		// Two readings 300 ms apart must match, because the clock stops at the end.
		AppTestSupport.settle(300);
		long end = position(pf);
		AppTestSupport.settle(300);
		assertEquals("the NVR holds", end, position(pf));
	}

	@Test
	public void pauseSeekSnapshotRecordSoundAndReconnect() throws Exception {
		PlaybackFragment pf = playing(false);
		MainFrameActivity frame = AppTestSupport.frame.get();
		View playPause = frame.findViewById(R.id.stop_start_button);
		// Pausing changes the label to Playback and stops the clock, so readings 1 s apart match.
		// Pressing again must move the clock on.
		press(playPause);
		assertEquals("Hall-Camera 02 Playback", name(pf));
		AppTestSupport.settle(300);
		long paused = position(pf);
		AppTestSupport.settle(1000);
		assertEquals("the NVR holds", paused, position(pf));
		press(playPause);
		assertEquals("Hall-Camera 02 Playing", name(pf));
		waitFor("the NVR plays on", 2000, () -> position(pf) > paused);

		// Dragging 40 pixels left moves the bar 40 pixels' worth of time later, and the NVR's
		// clock must reach that time within 3 s.
		long target = bar(pf) + 40 * (long) (3600000f / (pf.timeBar.getWidth() / 4));
		drag(pf.timeBar, -40, 0);
		waitFor("the NVR jumps where the bar was dragged", 2000, () -> Math.abs(position(pf) - target) < 3000);

		press(frame.findViewById(R.id.snapshot_button));
		String shot = toast();
		// The snapshot toast quotes the saved path, which must lie in the media folder and end in
		// .jpg.
		assertTrue(shot, shot.startsWith("\"" + media().getPath()) && shot.endsWith(".jpg\""));
		View record = frame.findViewById(R.id.record_button);
		// Recording shows the dot while on; stopping it must leave exactly one .avi file in the
		// media folder.
		press(record);
		assertTrue(record.isSelected());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.view_record_dot).getVisibility());
		press(record);
		assertEquals(View.GONE, frame.findViewById(R.id.view_record_dot).getVisibility());
		assertEquals(1, media().list((dir, file) -> file.endsWith(".avi")).length);
		press(frame.findViewById(R.id.sound_button));
		assertTrue(frame.findViewById(R.id.sound_button).isSelected());

		// the stream drops: the stand-in camera closes it
		MainFrameActivity.cameraManager.CloseStream(pf.camera.m_pIpCamera);
		// With the stream closed, pressing play/pause must end playback, show "No video is
		// available." and offer the reconnect button.
		press(playPause);
		waitFor("the failure shows", 2000, () -> !pf.isPlaying);
		assertEquals("Hall-Camera 02 No video is available.", pf.statusText.getText().toString());
		View reconnect = frame.findViewById(R.id.view_reconnect_btn);
		assertEquals(View.VISIBLE, reconnect.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5) starts the reconnect; the status reads Connecting... at
		// once, then playback resumes.
		reconnect.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("Hall-Camera 02 Connecting...", pf.statusText.getText().toString());
		waitFor("playing", 10000, () -> pf.isPlaying);
		assertEquals("Hall-Camera 02 Playing", name(pf));
	}

	@Test
	public void fullScreenToolbarAndPauseResume() throws Exception {
		PlaybackFragment pf = playing(false);
		// Switching the qualifiers to landscape and passing the new configuration to the activity
		// enters full screen. The tab bar and time bar hide, and the full-screen container shows.
		RuntimeEnvironment.setQualifiers("+land");
		AppTestSupport.frame.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		AppTestSupport.idle();
		MainFrameActivity frame = AppTestSupport.frame.get();
		assertEquals(View.GONE, frame.findViewById(R.id.top_tab_bar).getVisibility());
		assertEquals(View.GONE, frame.findViewById(R.id.time_bar_layout).getVisibility());
		assertEquals(View.VISIBLE, pf.fullScreenContainer.getVisibility());
		// The full-screen toolbar repeats the portrait controls. Play pauses and resumes, fast
		// gives 2x, and capture saves a jpg. jumpButton starts a recording, with the dot showing,
		// and stops it.
		press(pf.fullScreenToolBar.playButton);
		assertEquals("Hall-Camera 02 Playback", name(pf));
		press(pf.fullScreenToolBar.playButton);
		press(pf.fullScreenToolBar.fastButton);
		assertEquals("Hall-Camera 02 Fast x2.0", name(pf));
		press(pf.fullScreenToolBar.captureButton);
		assertTrue(toast().endsWith(".jpg\""));
		press(pf.fullScreenToolBar.jumpButton);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.view_record_dot).getVisibility());
		press(pf.fullScreenToolBar.jumpButton);
		RuntimeEnvironment.setQualifiers("+port");
		AppTestSupport.frame.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		AppTestSupport.idle();
		assertEquals(View.VISIBLE, frame.findViewById(R.id.top_tab_bar).getVisibility());
		assertEquals(View.INVISIBLE, pf.fullScreenContainer.getVisibility());

		// Pausing the app must keep the bar's time in lastPlayTime, free the camera and stop
		// playing. Resuming reconnects and continues from that time within 3 s.
		long at = bar(pf);
		AppTestSupport.frame.pause();
		assertTrue("the position is kept", Math.abs(pf.playbackEngine.lastPlayTime - at) < 2000);
		assertNull("the camera is freed", pf.camera);
		assertFalse(pf.isPlaying);
		AppTestSupport.frame.resume();
		assertEquals("Hall-Camera 02 Connecting...", pf.statusText.getText().toString());
		waitFor("playing", 10000, () -> pf.isPlaying);
		assertTrue("it plays on from there", Math.abs(position(pf) - pf.playbackEngine.lastPlayTime) < 3000);
	}

	@Test
	public void speedStepsAndTheirLimits() throws Exception {
		PlaybackFragment pf = playing(false);
		// mapSpeed turns a zoom level into the NVR's speed code. Non-negative levels map to 0, 1,
		// 3 and so on up to 6 at level 5. Slow levels count down from 8: -1 gives 8, and -2 gives
		// 7.
		assertEquals(0, pf.playbackEngine.mapSpeed(0));
		assertEquals(1, pf.playbackEngine.mapSpeed(1));
		assertEquals(3, pf.playbackEngine.mapSpeed(2));
		assertEquals(6, pf.playbackEngine.mapSpeed(5));
		assertEquals(8, pf.playbackEngine.mapSpeed(-1));
		assertEquals(7, pf.playbackEngine.mapSpeed(-2));

		View fast = AppTestSupport.frame.get().findViewById(R.id.fast_play_button);
		View slow = AppTestSupport.frame.get().findViewById(R.id.slow_play_button);
		for (int i = 0; i < 5; i++) {
			press(fast);
			Thread.sleep(50);
		}
		assertEquals("Hall-Camera 02 Fast x32.0", name(pf));
		long from = position(pf);
		// At 32x the clock must gain at least 25 s within 1.5 s.
		waitFor("the NVR plays 32 times as fast", 1500, () -> position(pf) - from >= 25000);
		// A sixth fast press wraps back to normal speed, with zoomLevel 0. Two slow presses give
		// 1/4, and a third wraps back too.
		press(fast);
		assertEquals("past 32x back to normal speed", 0, pf.zoomLevel);
		assertEquals("Hall-Camera 02 Playing", name(pf));
		press(slow);
		press(slow);
		assertEquals("Hall-Camera 02 Slow x4.0", name(pf));
		press(slow);
		assertEquals("below 1/4 back to normal speed", 0, pf.zoomLevel);

		// At 2x, play/pause does not pause; it returns to normal speed instead.
		press(fast);
		press(AppTestSupport.frame.get().findViewById(R.id.stop_start_button));
		assertFalse("pause only at normal speed: this returns to it", pf.isPaused);
		assertEquals(0, pf.zoomLevel);
	}

	@Test
	public void timeBarRules() throws Exception {
		PlaybackFragment pf = playing(false);
		long begin = ChannelController.beginCalendar.getTimeInMillis();
		// Dragging right moves the bar earlier; a drag past the begin time snaps to beginCalendar.
		drag(pf.timeBar, 200, 0);
		assertEquals("a drag before the begin time snaps to it", begin, bar(pf));

		long now = bar(pf);
		// updateTimeBar ignores a reported time within 5 s of the bar. A report further off moves
		// the bar there plus one tick: 1 s at normal speed, or 4 s at 4x.
		pf.updateTimeBar(now + 4000);
		assertEquals("a report less than 5 s away leaves the bar", now, bar(pf));
		pf.updateTimeBar(now + 10000);
		assertEquals("further away it jumps, one second ahead", now + 11000, bar(pf));
		press(AppTestSupport.frame.get().findViewById(R.id.fast_play_button));
		press(AppTestSupport.frame.get().findViewById(R.id.fast_play_button));
		long later = bar(pf) + 60000;
		pf.updateTimeBar(later);
		assertEquals("at 4x one 4x second ahead", later + 4000, bar(pf));
		// tickTimeBar adds 2^zoomLevel seconds, so at zoom 2 it adds 4000 ms.
		pf.tickTimeBar();
		assertEquals("a tick moves it 2^zoom seconds", later + 8000, bar(pf));
	}

	@Test
	public void loadingTimesOutAfterSixtySeconds() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		addNvr(frame, false);
		AppTestSupport.openPlaybackPicker(frame);
		ListView list = AppTestSupport.list(frame, R.id.anim);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTestSupport.idle();
		// With the NVR expanded at position 0, channel 2 sits at position 2.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// After a 210 ms pause, Play is clicked directly and the fragment transaction runs at
		// once, so the fragment is checked while still loading.
		Thread.sleep(210);
		frame.findViewById(R.id.player_action_play).performClick();
		frame.getFragmentManager().executePendingTransactions();
		PlaybackFragment pf = (PlaybackFragment) AppTestSupport.page(frame);
		assertEquals(View.VISIBLE, pf.loadingBar.getVisibility());
		// Each run of the watchdog counts one second. 59 runs post no MSG_OPEN_STREAM_FAIL, and
		// the 60th does. Handling that message shows the failure text and the reconnect button and
		// hides the loading bar.
		ConnectionTimeoutTask watchdog = new ConnectionTimeoutTask(pf);
		for (int second = 1; second < 60; second++) {
			watchdog.run();
		}
		assertFalse(pf.messageHandler.hasMessages(PlaybackFragment.MSG_OPEN_STREAM_FAIL));
		watchdog.run();
		AppTestSupport.idle();
		assertEquals("Hall-Camera 02 " + frame.getString(R.string.life_info_talk_unare_cmdfail), pf.statusText.getText().toString());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.view_reconnect_btn).getVisibility());
		assertEquals(View.INVISIBLE, pf.loadingBar.getVisibility());
	}
}
