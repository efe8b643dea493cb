package com.zalrinor.component;

import static com.zalrinor.realplay.LiveViewTest.addNvrInView;
import static com.zalrinor.realplay.LiveViewTest.press;
import static com.zalrinor.realplay.LiveViewTest.startPlaying;
import static com.zalrinor.realplay.LiveViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.MsParamStore;
import com.zalrinor.devicemanager.DeviceInfoPageActivity;
import com.zalrinor.devicemanager.DeviceInfoPageTest;
import com.zalrinor.devicemanager.DeviceManagerTest;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.realplay.StreamUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Digital zoom from the app's start, then the rules of the grid: tile states as the poll finds
 * them, the stream info, the layout of each view mode, the URLs the tiles open, and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewGroupTest {

	private static MotionEvent event(int action, float[] xs, float[] ys) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = ys[i];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void digitalZoomByDoubleTapPanAndPinch() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 2);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		LiveViewItem tile = live.liveViewGroup.cameras.get(0).GetLiveViewInfo();

		press(frame, R.id.layoutName);
		assertTrue(tile.zoomed);
		assertEquals(ViewMode.VIEW_MODE_1, live.liveViewGroup.viewMode);
		assertEquals(frame.getString(R.string.viewCamera_hideName), tile.nameText.getText().toString());
		View surface = tile.surfaceView;
		float x = 100, y = 80;
		for (int i = 0; i < 2; i++) {
			surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[] { x }, new float[] { y }));
			surface.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[] { x }, new float[] { y }));
		}
		assertEquals("a double tap zooms to twice the size", 2f, tile.scale, 0);
		assertEquals(x, tile.offsetX, 0.01);
		assertEquals(y, tile.offsetY, 0.01);

		surface.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[] { x }, new float[] { y }));
		surface.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[] { x - 30 }, new float[] { y }));
		assertEquals("the pan moves the view by twice the drag", x + 60, tile.offsetX, 0.01);
		surface.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { 100, 200 }, new float[] { 100, 100 }));
		surface.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[] { 120, 180 }, new float[] { 100, 100 }));
		assertEquals("pinching from 100 to 60 apart", 1.6f, tile.scale, 0.001);
		surface.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { 120, 180 }, new float[] { 100, 100 }));

		press(frame, R.id.layoutName);
		assertFalse(tile.zoomed);
		assertEquals(1f, tile.scale, 0);
		assertEquals(ViewMode.VIEW_MODE_4, live.liveViewGroup.viewMode);
	}

	@Test
	public void tileStatesFollowThePoll() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 2);
		RealPlayFragment live = startPlaying();
		LiveViewGroup group = live.liveViewGroup;
		IpCamera camera = group.cameras.get(1);
		LiveViewItem tile = camera.GetLiveViewInfo();
		assertEquals(View.VISIBLE, tile.surfaceView.getVisibility());
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.connectFailedIcon).getVisibility());

		// the camera drops its stream; the poll counts each failing second
		MainFrameActivity.cameraManager.CloseStream(camera.m_pIpCamera);
		new LiveViewPollTask(group).run();
		AppTestSupport.idle();
		assertEquals("Door-Camera 02 Reconnecting...", text(camera));
		for (int poll = 0; poll < 25; poll++) {
			new LiveViewPollTask(group).run();
		}
		AppTestSupport.idle();
		assertEquals("Door-Camera 02 Offline", text(camera));
		assertEquals(View.VISIBLE, tile.findViewById(R.id.connectFailedIcon).getVisibility());
		assertEquals("Door-Camera 01 Online", text(group.cameras.get(0)));

		camera.OpenStream();
		AppTestSupport.waitFor("the stream is open again", 2000, () -> camera.IsStreamOK() == 0);
		new LiveViewPollTask(group).run();
		AppTestSupport.idle();
		assertEquals("Door-Camera 02 Online", text(camera));
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.connectFailedIcon).getVisibility());
		MainFrameActivity.cameraManager.CloseStream(camera.m_pIpCamera);
		new LiveViewPollTask(group).run();
		AppTestSupport.idle();
		assertEquals("a second drop reconnects again", "Door-Camera 02 Reconnecting...", text(camera));
	}

	@Test
	public void streamInfoNamesTheCodec() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 1);
		RealPlayFragment live = startPlaying();
		MsParamStore.setShowStreamInfo(1);
		LiveViewItem tile = live.liveViewGroup.cameras.get(0).GetLiveViewInfo();
		String[] names = { "H.264", "MJPEG", "MPEG4", "H.264", "H.265", "H.264" };
		for (int codec = 0; codec < names.length; codec++) {
			RespVideoStreamInfo info = new RespVideoStreamInfo();
			info.nVideoCodec = codec;
			info.nVideoWidth = 1280;
			info.nVideoHeight = 720;
			Bundle data = new Bundle();
			data.putSerializable("liveViewItem", tile);
			data.putSerializable("videoStreamInfo", info);
			Message msg = live.liveViewGroup.handler.obtainMessage(4648);
			msg.setData(data);
			live.liveViewGroup.handler.handleMessage(msg);
			assertEquals("codec " + codec, AppTestSupport.frame.get().getString(R.string.VideoCodec) + " " + names[codec],
					tile.widthLabel.getText().toString());
		}
		assertTrue(tile.heightLabel.getText().toString().endsWith(" 1280*720"));
		assertEquals("4 tiles a page use size 8 text", 8f, tile.widthLabel.getTextSize(), 0);
	}

	@Test
	public void eachViewModeLaysOutItsPages() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 4);
		addNvrInView("Yard", R.string.reg_type_ip, 4);
		addNvrInView("Gate", R.string.reg_type_ip, 4);
		RealPlayFragment live = startPlaying();
		LiveViewGroup group = live.liveViewGroup;
		MainFrameActivity frame = AppTestSupport.frame.get();
		int[] buttons = { R.id.btn_view_mode_1, R.id.btn_view_mode_4, R.id.btn_view_mode_9, R.id.btn_view_mode_16 };
		int[] pages = { 12, 3, 2, 1 }, columns = { 0, 2, 3, 4 }, span = { 12, 6, 4, 3 };
		press(frame, R.id.layoutPTZ);
		for (int mode = 0; mode < buttons.length; mode++) {
			press(frame, buttons[mode]);
			assertTrue(frame.findViewById(buttons[mode]).isSelected());
			assertEquals(pages[mode], group.scrollView.getChildCount());
			if (columns[mode] > 0) {
				GridLayout page = (GridLayout) group.scrollView.getChildAt(0);
				assertEquals(columns[mode], page.getColumnCount());
				assertEquals(columns[mode] * columns[mode], page.getChildCount());
				assertEquals(group.cellWidth * span[mode], page.getChildAt(0).getLayoutParams().width);
				assertEquals(pages[mode], RealPlayFragment.pageGuide.getChildCount());
			} else {
				assertEquals("more than 8 pages are counted in text", "1/12",
						((TextView) RealPlayFragment.pageGuide.getChildAt(0)).getText().toString());
			}
		}
		assertEquals(group.cameras.get(0).GetLiveViewInfo(), group.getCurViewItem());
	}

	@Test
	public void tilesOpenTheSubStreamOrTheNvrRelayAsTheUrlsFollowTheRegistration() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 1);
		addNvrInView("Yard", R.string.reg_type_p2p, 1);
		RealPlayFragment live = startPlaying();
		IpCamera direct = live.liveViewGroup.cameras.get(0), relayed = live.liveViewGroup.cameras.get(1);
		StreamUrlResolver urls = RealPlayFragment.streamSettings;
		urls.resolveUrls(direct.m_nCamID);
		assertEquals("rtsp://admin:81dc9bdb52d04dc20036dbd8313ed055@127.0.0.1:554/ch01/main", urls.getMainUrl());
		assertEquals("rtsp://admin:81dc9bdb52d04dc20036dbd8313ed055@127.0.0.1:554/ch01/sub", urls.getSubUrl());
		assertEquals(0, direct.m_nCamType);
		assertEquals("rtsp://admin:81dc9bdb52d04dc20036dbd8313ed055@127.0.0.1:554/ch01/sub", direct.streamName);
		urls.resolveUrls(relayed.m_nCamID);
		assertEquals("main", urls.getMainUrl());
		assertEquals("sub", urls.getSubUrl());
		assertEquals(5, relayed.m_nCamType);
		assertEquals("sub", relayed.streamName);
		assertEquals("Yard-Camera 01 Online", text(relayed));
	}

	@Test
	public void quickViewOpensStandAloneCamerasInTheirTilesPastTheFirstPage() throws Exception {
		addNvrInView("Front", R.string.reg_type_ip, 4);
		addNvrInView("Back", R.string.reg_type_ip, 4);
		startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		DB_Operators.getInstance(frame).AddOnvifDevice("127.0.0.1", 8081, "admin", "1234", "Gate");
		DeviceInfoPageTest.openCameras(frame);
		DeviceInfoPageTest.addP2p(frame, "Yard", "0200009F8E7D");
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		for (int row : new int[] { 1, 4 }) {
			DeviceInfoPageTest.openCameras(frame);
			DeviceManagerTest.tap(DeviceInfoPageTest.row(frame, row));
			DeviceInfoPageActivity page = DeviceInfoPageTest.started(frame, DeviceInfoPageActivity.class, request);
			page.findViewById(R.id.deviceInfoPageSaveButton).performClick();
			DeviceInfoPageTest.back(frame, request[0], page);
		}
		LiveViewGroup group = MainFrameActivity.realPlayFragment.liveViewGroup;
		AppTestSupport.waitFor("both tiles online", 8000, () -> group.cameras.size() == 10
				&& text(group.cameras.get(8)).equals("Gate Online") && text(group.cameras.get(9)).equals("Yard Online"));
		assertTrue(group.cameras.get(9).isP2pCam());
		assertEquals(2, group.curPage);
	}

	@Test
	public void exitClosesTheStreamsAndStopsThePoll() throws Exception {
		addNvrInView("Door", R.string.reg_type_ip, 1);
		RealPlayFragment live = startPlaying();
		MainFrameActivity frame = AppTestSupport.frame.get();
		IpCamera camera = live.liveViewGroup.cameras.get(0);
		AppTestSupport.back(frame);
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		AppTestSupport.waitFor("the poll timer is cancelled", 1000, () -> live.liveViewGroup.timer == null);
		AppTestSupport.waitFor("the stream is closed", 1000, () -> camera.IsStreamOK() != 0);
		assertEquals(-1, camera.IsStreamOK());
		AppTestSupport.waitFor("the app exits", 8000, frame::isFinishing);
	}
}
