/*
 * Robolectric tests of live view. Each test first stores an NVR and its channels in view with
 * addNvrInView. It then calls startPlaying, which starts the app, accepts the resume prompt and
 * waits until the shown page's tiles read Online. The touch helpers turn a view's centre into
 * coordinates inside the LiveViewGroup and dispatch to it synthetic down, move and up events, for
 * taps, double taps, swipes and drags. press asserts that a control is shown before clicking it.
 * Tests read state through static fields of RealPlayFragment and MainFrameActivity and through
 * AppTestSupport.frame.
 */
package com.zalrinor.realplay;

import static com.melritro.msight.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.SessionInfo;
import com.zalrinor.component.IpCamera;
import com.zalrinor.component.LiveViewGroup;
import com.zalrinor.component.LiveViewItem;
import com.zalrinor.component.ViewMode;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.MsParamStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The live-view jobs from the app's start. Devices are stored with the DB_Operators calls the app
 * makes: the NVR as the device manager's add task stores it (DBAddCam, DBAddDev), its channels in
 * view as its login stores them (DBAddCam per channel); the next start then offers to resume.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

	/** Adds an NVR with its channels placed after those already in view, before the app starts; returns the NVR's id. */
	public static int addNvrInView(String name, int registration, int channels) throws Exception {
		// The two-NVR test expects eight cameras, so rows stored by an earlier call in the same
		// test survive this call.
		AppTestSupport.freshProcess();
		Context app = RuntimeEnvironment.getApplication();
		DB_Operators db = DB_Operators.getInstance(app);
		// Channels continue after the cameras already in view. With four in view, a second NVR of
		// four channels gets view indexes 5 to 8 through ++viewIndex.
		int viewIndex = db.DBGetCamInViewCount();
		DB_MsCam nvr = AppTestSupport.nvr(name);
		nvr.setRegistrationType(app.getString(registration));
		nvr.setSN("SN-" + name);
		nvr.setP2PType(1);
		int id = AppTestSupport.addNvr(nvr);
		for (int c = 0; c < channels; c++) {
			DB_MsCam channel = new DB_MsCam();
			// The "0" before the number is literal, so channel c gets names such as "Door-Camera
			// 01" and RTSP paths such as ch01. Chanid stays zero-based, so the tile at index 1 has
			// channel id 1, as the PTZ test asserts.
			channel.setCamName(name + "-Camera 0" + (c + 1));
			channel.setRtspMain("rtsp://127.0.0.1:554/ch0" + (c + 1) + "/main");
			channel.setRtspSub("rtsp://127.0.0.1:554/ch0" + (c + 1) + "/sub");
			channel.setUsername("admin");
			channel.setPassword("1234");
			channel.setIp("127.0.0.1");
			// Ties each channel to the NVR row by the id that addNvr returned.
			channel.setExtraID(id);
			channel.setChanid(c);
			channel.setCamType(1);
			channel.setStreamType(1);
			channel.setViewIndex(++viewIndex);
			db.DBAddCam(channel);
		}
		return id;
	}

	/** Starts the app, continues at the resume prompt and waits until the first page is online. */
	public static RealPlayFragment startPlaying() throws Exception {
		// The snapshot and record tests write under the external storage directory, which needs a
		// mounted state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppTestSupport.startApp();
		// Cameras are already in view when the app starts, so it asks whether to resume; the
		// positive button continues.
		assertNotNull("the resume prompt", ShadowAlertDialog.getLatestAlertDialog());
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		final RealPlayFragment live = MainFrameActivity.realPlayFragment;
		// The size check stops pageOnline from being true on an empty camera list, since its loop
		// would then run zero times.
		AppTestSupport.waitFor("the first page is online", 6000,
				() -> live.liveViewGroup.cameras.size() > 0 && pageOnline(live.liveViewGroup));
		return live;
	}

	/** Every camera of the shown page is online. */
	static boolean pageOnline(LiveViewGroup group) {
		// Checks indexes from curPage * size up to first + size, capped by the camera count. With
		// a page size of 4, page 1 and 8 cameras, it checks indexes 4 to 7.
		int size = group.getPageSize(), first = group.scrollView.curPage * size;
		for (int i = first; i < first + size && i < group.cameras.size(); i++) {
			LiveViewItem tile = group.cameras.get(i).GetLiveViewInfo();
			// A camera without a tile counts as not online.
			if (tile == null || !tile.nameText.getText().toString().endsWith(" Online")) {
				return false;
			}
		}
		return true;
	}

	public static String text(IpCamera camera) {
		return camera.GetLiveViewInfo().nameText.getText().toString();
	}

	/** One touch event on the view, at its centre moved by (dx, dy), as the live-view group receives it. */
	public static void touch(LiveViewGroup group, View view, int action, float dx, float dy) {
		// at holds the view's window position and in holds the group's, so their difference places
		// the view inside the group. Adding half the size centres the point. A 200x150 view at
		// (300, 500) in a group at (0, 100) gets x = 400 + dx and y = 475 + dy.
		int[] at = new int[2], in = new int[2];
		view.getLocationInWindow(at);
		group.getLocationInWindow(in);
		long now = SystemClock.uptimeMillis();
		// Each event is obtained with down time equal to event time and no meta state, then
		// dispatched to the group as it would arrive from its parent.
		group.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] - in[0] + view.getWidth() / 2f + dx,
				at[1] - in[1] + view.getHeight() / 2f + dy, 0));
	}

	/** Two taps within the tap time, then past it. */
	public static void doubleTap(LiveViewGroup group, View view) throws InterruptedException {
		tap(group, view);
		tap(group, view);
		// The 600 ms settle lets the tap time pass, so a following tap is not joined to this pair.
		AppTestSupport.settle(600);
	}

	/** Clicks a view the user can see. */
	public static void press(Activity activity, int id) {
		// The assert message names the control by its resource entry name.
		assertTrue(activity.getResources().getResourceEntryName(id) + " is shown", activity.findViewById(id).isShown());
		AppTestSupport.click(activity, id);
	}

	public static void tap(LiveViewGroup group, View view) {
		touch(group, view, MotionEvent.ACTION_DOWN, 0, 0);
		touch(group, view, MotionEvent.ACTION_UP, 0, 0);
	}

	private static LiveViewItem tile(RealPlayFragment live, int camera) {
		return live.liveViewGroup.cameras.get(camera).GetLiveViewInfo();
	}

	/** Drags the tile up off its place, over the shown remove panel, and lifts. */
	private static void dragOff(LiveViewGroup group, View surface) throws InterruptedException {
		touch(group, surface, MotionEvent.ACTION_DOWN, 0, 0);
		// Moves by dy = -20, -80, -140 and -200 pixels, four steps upward from the centre.
		for (int dy = -20; dy >= -200; dy -= 60) {
			touch(group, surface, MotionEvent.ACTION_MOVE, 0, dy);
		}
		// The remove panel must be showing before the lift, or the tile would not be released over
		// it.
		assertEquals(View.VISIBLE, group.controlPanel.getVisibility());
		touch(group, surface, MotionEvent.ACTION_UP, 0, -200);
		// Gives the group 400 ms to take the camera out before the caller checks the list.
		AppTestSupport.settle(400);
	}

	@Test
	public void loadOpensTheCamerasInViewWithTheirStreamInfo() throws Exception {
		int nvr = addNvrInView("Door", R.string.reg_type_ip, 2);
		final RealPlayFragment live = startPlaying();
		// Stream info is switched on after start. The labels are checked only after the wait
		// below, so they have had frames to fill in.
		MsParamStore.setShowStreamInfo(1);
		final MainFrameActivity frame = AppTestSupport.frame.get();

		assertEquals(2, live.liveViewGroup.cameras.size());
		assertEquals("Door-Camera 01 Online", text(live.liveViewGroup.cameras.get(0)));
		assertEquals("Door-Camera 02 Online", text(live.liveViewGroup.cameras.get(1)));
		boolean loggedIn = false;
		for (SessionInfo session : frame.sessionList) {
			// The session whose type equals the NVR's id is the NVR's login, redone by the resume.
			loggedIn |= session.getType() == nvr;
		}
		assertTrue("continue logs the NVR in again", loggedIn);
		// Waits up to 5000 ms for a frame rate that is not " 0fps", so the label reflects received
		// frames.
		AppTestSupport.waitFor("a frame rate", 5000, () -> tile(live, 0).frameRateLabel.getText().toString().endsWith("fps")
				&& !tile(live, 0).frameRateLabel.getText().toString().endsWith(" 0fps"));
		LiveViewItem tile = tile(live, 0);
		assertEquals(View.VISIBLE, tile.zoomPanel.getVisibility());
		// Going by the labels, widthLabel carries the codec and heightLabel the resolution, each
		// after its string resource.
		assertEquals(frame.getString(R.string.VideoCodec) + " H.264", tile.widthLabel.getText().toString());
		assertEquals(frame.getString(R.string.Resolution) + " 640*360", tile.heightLabel.getText().toString());
		assertEquals(frame.getString(R.string.Framerate) + " 15fps", tile.frameRateLabel.getText().toString());
		assertEquals(frame.getString(R.string.BitRate) + " 512kbps", tile.bitrateLabel.getText().toString());
	}

	@Test
	public void viewModesPagesTapsAndDraggingATileAway() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 4);
		addNvrInView("Yard", R.string.reg_type_ip, 4);
		final RealPlayFragment live = startPlaying();
		final LiveViewGroup group = live.liveViewGroup;
		MainFrameActivity frame = AppTestSupport.frame.get();
		assertEquals(ViewMode.VIEW_MODE_4, group.viewMode);
		// Eight cameras in the four view make two pages, so the page guide has two dots.
		assertEquals(2, RealPlayFragment.pageGuide.getChildCount());

		// a swipe to the left held past the tap time shows the next page and opens its cameras
		View first = tile(live, 0).surfaceView;
		touch(group, first, MotionEvent.ACTION_DOWN, 0, 0);
		touch(group, first, MotionEvent.ACTION_MOVE, -40, 0);
		touch(group, first, MotionEvent.ACTION_MOVE, -100, 0);
		touch(group, first, MotionEvent.ACTION_MOVE, -150, 0);
		// Holding 700 ms before the lift makes the motion a swipe rather than a tap.
		AppTestSupport.settle(700);
		touch(group, first, MotionEvent.ACTION_UP, -150, 0);
		AppTestSupport.waitFor("the next page is online", 4000, () -> pageOnline(group) && group.scrollView.curPage == 1);
		AppTestSupport.settle(600);
		assertEquals(1, group.scrollView.curPage);
		// Index 7 is the last camera, the Yard NVR's fourth channel, on page 1.
		assertEquals("Yard-Camera 04 Online", text(group.cameras.get(7)));
		// The guide dot of the current page, index 1, uses the big slide drawable.
		assertEquals(R.drawable.ch_slide_page_big,
				Shadows.shadowOf(RealPlayFragment.pageGuide.getChildAt(1).getBackground()).getCreatedFromResId());

		press(frame, R.id.layoutPTZ);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.ptz_bar).getVisibility());
		press(frame, R.id.btn_view_mode_9);
		assertEquals(ViewMode.VIEW_MODE_9, group.viewMode);
		// All eight cameras fit on one page of the nine view, while the single view gives one page
		// per camera, eight in all.
		assertEquals(1, group.scrollView.getChildCount());
		press(frame, R.id.btn_view_mode_1);
		assertEquals(8, group.scrollView.getChildCount());
		press(frame, R.id.btn_view_mode_4);

		// a double tap selects the tile, a single tap shows it alone and another brings the grid back
		LiveViewItem third = tile(live, 2);
		// A double tap only selects the tile; the following single tap is what shows it alone.
		doubleTap(group, third.surfaceView);
		assertSame(third, group.getCurViewItem());
		tap(group, third.surfaceView);
		AppTestSupport.waitFor("the tile alone", 2000, () -> group.viewMode == ViewMode.VIEW_MODE_1);
		tap(group, third.surfaceView);
		AppTestSupport.waitFor("the grid again", 2000, () -> group.viewMode == ViewMode.VIEW_MODE_4);

		// dragging a tile up off its place takes its camera out of the view
		int id = group.cameras.get(0).m_nCamID;
		dragOff(group, tile(live, 0).surfaceView);
		assertEquals(7, group.cameras.size());
		assertEquals("Door-Camera 02", group.cameras.get(0).m_sCamName);
		// A view index of 0 in the stored row is how the removal reaches the database.
		assertEquals(0, DB_Operators.getInstance(frame).DBGetCamBasicInfoByID(id).getViewIndex());
	}

	@Test
	public void theOnlyCameraOfTheFourViewIsDraggedOff() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 1);
		RealPlayFragment live = startPlaying();
		LiveViewGroup group = live.liveViewGroup;
		assertEquals(ViewMode.VIEW_MODE_4, group.viewMode);
		// Dragging off the only camera must leave an empty list without a page to fall back to.
		dragOff(group, tile(live, 0).surfaceView);
		assertEquals(0, group.cameras.size());
	}

	@Test
	public void snapshotRecordSoundAndTalk() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 2);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		// Snapshots and recordings go into a folder named after the app under external storage.
		File media = new File(Environment.getExternalStorageDirectory(), frame.getString(R.string.app_name));

		press(frame, R.id.layoutSnapshot);
		String shot = toast();
		// The toast quotes the saved path, and substring strips the two quotes before the file
		// size is checked.
		assertTrue(shot, shot.startsWith("\"" + media.getPath()) && shot.endsWith(".jpg\""));
		assertTrue(new File(shot.substring(1, shot.length() - 1)).length() > 0);
		// The snapshot also plays the notification sound through the frame's sound pool.
		assertTrue("shutter", Shadows.shadowOf(frame.soundPool).wasResourcePlayed(R.raw.notification));

		LiveViewItem tile = tile(live, 0);
		press(frame, R.id.layoutRecord);
		assertTrue(tile.recordIcon.isSelected());
		assertEquals(View.VISIBLE, tile.snapshotIcon.getVisibility());
		// Records for over a second, then stops. That should leave one .avi file and one thumbnail
		// in the thumbnail folder.
		AppTestSupport.settle(1100);
		press(frame, R.id.layoutRecord);
		assertEquals(View.INVISIBLE, tile.snapshotIcon.getVisibility());
		assertEquals(1, media.list((dir, name) -> name.endsWith(".avi")).length);
		assertEquals(1, new File(media, frame.getString(R.string.video_thumb_dirname)).list().length);

		// Writes may be recorded off the test thread while waitFor reads the list, so the list is
		// synchronized.
		List<Integer> writes = Collections.synchronizedList(new ArrayList<>());
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> writes.add(data.length));
		press(frame, R.id.layoutSound);
		assertTrue(tile.soundIcon.isSelected());
		AppTestSupport.waitFor(() -> !writes.isEmpty());
		// The set drops duplicates, so it equals {1600} only when every write to the audio track
		// was 1600 bytes.
		assertEquals("whole sound frames reach the speaker", Collections.singleton(1600), new HashSet<>(writes));
		LiveViewItem second = tile(live, 1);
		// Selecting the second tile and pressing sound moves the sound there and turns it off on
		// the first.
		doubleTap(live.liveViewGroup, second.surfaceView);
		press(frame, R.id.layoutSound);
		assertTrue(second.soundIcon.isSelected());
		assertFalse("the other tile is muted", tile.soundIcon.isSelected());

		press(frame, R.id.layoutTalk);
		assertTrue(second.talkIcon.isSelected());
		// Talk starts a SIP call whose peer is the camera's IP, and the second press clears the
		// peer.
		assertEquals("a SIP call to the camera", "127.0.0.1", RealPlayFragment.sipCtl.peerNumber);
		press(frame, R.id.layoutTalk);
		assertFalse(second.talkIcon.isSelected());
		assertNull(RealPlayFragment.sipCtl.peerNumber);
	}

	@Test
	public void mainAndSubStream() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 1);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		final IpCamera camera = live.liveViewGroup.cameras.get(0);
		DB_Operators db = DB_Operators.getInstance(frame);
		// The camera starts on the sub stream, at 640 wide; the main stream reports 1920x1080.
		assertEquals(640, camera.GetStreamInfo().nVideoWidth);

		press(frame, R.id.layoutStreamType);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.stream_type_bar).getVisibility());
		assertTrue(frame.findViewById(R.id.btn_stream_type_sub).isSelected());
		press(frame, R.id.btn_stream_type_main);
		AppTestSupport.waitFor("the main stream", 2000, () -> camera.GetStreamInfo() != null && camera.GetStreamInfo().nVideoWidth == 1920);
		assertEquals(1080, camera.GetStreamInfo().nVideoHeight);
		// The stored stream type is 0 for main and 1 for sub.
		assertEquals(0, db.DBGetCamStreamTypeByID(camera.m_nCamID));
		assertTrue(frame.findViewById(R.id.btn_stream_type_main).isSelected());
		press(frame, R.id.btn_stream_type_sub);
		AppTestSupport.waitFor("the sub stream", 2000, () -> camera.GetStreamInfo() != null && camera.GetStreamInfo().nVideoWidth == 640);
		assertEquals(1, db.DBGetCamStreamTypeByID(camera.m_nCamID));
	}

	@Test
	public void ptzOnAnNvrChannel() throws Exception {
		int nvr = addNvrInView("Door", R.string.reg_type_ip, 2);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		final LiveViewGroup group = live.liveViewGroup;
		LiveViewItem tile = tile(live, 1);
		doubleTap(group, tile.surfaceView);

		// Enlarging the selected tile switches to the single view, where the NVR's PTZ panel is
		// shown.
		press(frame, R.id.layoutEnlarge);
		assertEquals(ViewMode.VIEW_MODE_1, group.viewMode);
		assertEquals("the NVR's PTZ panel", View.VISIBLE, frame.findViewById(R.id.full_screen_row).getVisibility());
		NVRPtzCtrl$PtzOperations ptz = RealPlayFragment.ptzCtrl.ptzOperations;
		SessionInfo session = null;
		for (SessionInfo s : frame.sessionList) {
			// The last session whose type matches the NVR id is kept, and its ids are expected as
			// the PTZ handles.
			session = s.getType() == nvr ? s : session;
		}
		assertEquals(session.getSid(), ptz.getNvrHandle());
		assertEquals(session.getLoginID(), ptz.getChannelHandle());
		assertEquals(1, ptz.getChannelId());

		// a drag to the left turns the camera right until the finger lifts
		touch(group, tile.surfaceView, MotionEvent.ACTION_DOWN, 0, 0);
		touch(group, tile.surfaceView, MotionEvent.ACTION_MOVE, -40, -3);
		touch(group, tile.surfaceView, MotionEvent.ACTION_MOVE, -80, -6);
		AppTestSupport.waitFor("the arrow of the move", 2000, () -> group.navButtons[0].getVisibility() == View.VISIBLE);
		touch(group, tile.surfaceView, MotionEvent.ACTION_UP, -80, -6);
		// The command queue empties once the stop has been sent.
		AppTestSupport.waitFor("the stop is sent", 1000, () -> ptz.commandQueue.isEmpty());

		// preset 3 from the tens and units wheels
		((com.zalrinor.channelmanager.timewidget.WheelView) frame.findViewById(R.id.controlbar_preset_units)).setCurrentItem(3);
		assertEquals(3, RealPlayFragment.ptzCtrl.getPresetNumber());
		press(frame, R.id.controlbar_preset_set);
		press(frame, R.id.controlbar_preset_zoom_tele);
		press(frame, R.id.controlbar_preset_delete);
		AppTestSupport.waitFor("set, call and delete are sent", 1000, () -> ptz.commandQueue.isEmpty());
		// No toast means none of the three preset commands reported a failure.
		assertNull(toast());

		press(frame, R.id.layoutEnlarge);
		assertEquals(ViewMode.VIEW_MODE_4, group.viewMode);
		assertEquals(View.INVISIBLE, frame.findViewById(R.id.full_screen_row).getVisibility());
	}

	@Test
	public void stopAllAndPlayAll() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 2);
		final RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();

		// The first press of play stops all cameras: the list empties, tiles lose their names and
		// playOrStop is stored as false. The second press opens both again.
		press(frame, R.id.layoutPlay);
		assertEquals(0, live.liveViewGroup.cameras.size());
		assertEquals("", live.liveViewGroup.itemViews.get(0).nameText.getText().toString());
		assertFalse(AppTestSupport.prefs().getBoolean("playOrStop", true));
		press(frame, R.id.layoutPlay);
		AppTestSupport.waitFor("both play again", 4000, () -> live.liveViewGroup.cameras.size() == 2 && pageOnline(live.liveViewGroup));
		assertEquals("Door-Camera 02 Online", text(live.liveViewGroup.cameras.get(1)));
		assertTrue(AppTestSupport.prefs().getBoolean("playOrStop", false));
	}

	@Test
	public void fullScreenControlBar() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 2);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		// Switching to landscape and delivering the configuration change hides the top bar and
		// second row and shows the full-screen control bar.
		RuntimeEnvironment.setQualifiers("+land");
		AppTestSupport.frame.configurationChange();
		assertEquals(View.GONE, frame.findViewById(R.id.top_bar).getVisibility());
		assertEquals(View.GONE, frame.findViewById(R.id.row_2).getVisibility());
		assertEquals(View.VISIBLE, live.controlBarContainer.getVisibility());
		assertEquals(View.VISIBLE, RealPlayFragment.controlBar.mainBar.getVisibility());

		press(frame, R.id.btn_capture);
		assertTrue(toast().endsWith(".jpg\""));
		press(frame, R.id.btn_record);
		assertTrue(tile(live, 0).recordIcon.isSelected());
		press(frame, R.id.btn_record);
		// Going by the asserts, btn_zoomin opens the stream type bar, btn_enlarge returns to the
		// main bar, btn_talk opens the PTZ bar and btn_full_set_a sets the single view.
		press(frame, R.id.btn_zoomin);
		assertEquals(View.VISIBLE, RealPlayFragment.controlBar.streamTypeBar.getVisibility());
		press(frame, R.id.btn_Camera_Main);
		assertTrue(RealPlayFragment.controlBar.btnStreamMain.isSelected());
		press(frame, R.id.btn_enlarge);
		assertEquals(View.VISIBLE, RealPlayFragment.controlBar.mainBar.getVisibility());
		press(frame, R.id.btn_talk);
		assertEquals(View.VISIBLE, RealPlayFragment.controlBar.ptzBar.getVisibility());
		press(frame, R.id.btn_full_set_a);
		assertEquals(ViewMode.VIEW_MODE_1, live.liveViewGroup.viewMode);

		// Back in portrait, the second row returns and the full-screen control bar is hidden.
		RuntimeEnvironment.setQualifiers("+port");
		AppTestSupport.frame.configurationChange();
		assertEquals(View.VISIBLE, frame.findViewById(R.id.row_2).getVisibility());
		assertEquals(View.INVISIBLE, live.controlBarContainer.getVisibility());
	}
}
