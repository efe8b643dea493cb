package com.zalrinor.channelmanager;

import static com.melritro.msight.AppTestSupport.row;
import static com.melritro.msight.AppTestSupport.toast;
import static com.melritro.msight.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.ChannelTreeAdapter;
import com.zalrinor.realplay.RealPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Live view's channel manager (title bar right button): the tree, pull to refresh, the 64 limit and Play. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

	/** From the start page (live view) to the channel manager, as the title bar's right button goes. */
	private static ListView openManager(MainFrameActivity frame) throws InterruptedException {
		AppTestSupport.settle(300);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		AppTestSupport.settle(200);
		assertTrue(AppTestSupport.page(frame) instanceof ChannelManagerFragment);
		return (ListView) frame.findViewById(R.id.realplaychannel_channellist);
	}

	/** Pulls the list down; the end of the spinner's animation (a frame Robolectric never draws) calls the registered listener. */
	private static void pull(View swipe) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = swipe.getWidth() / 2f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 40; y <= 600; y += 40) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
		assertTrue("the pull starts the spinner", ((SwipeRefreshLayout) swipe).isRefreshing());
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}

	private static String rowText(ListView list, int position) throws InterruptedException {
		return ((TextView) row(list, position).findViewById(R.id.realplaychannel_devicename)).getText().toString();
	}

	private static void tapRow(ListView list, int position) throws InterruptedException {
		View row = row(list, position);
		list.performItemClick(row, position, position);
		AppTestSupport.settle(50);
	}

	private static void tapCheckBox(ListView list, int position) throws InterruptedException {
		View row = row(list, position);
		row.findViewById(R.id.realplaychannel_checkbox).performClick();
		AppTestSupport.settle(50);
	}

	@Test
	public void refreshCheckAndPlayChannels() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		int nvrId = AppTestSupport.addNvr("Hall");
		DB_MsCam gate = AppTestSupport.nvr("Gate");
		gate.setRegistrationType(frame.getString(R.string.reg_type_p2p));
		gate.setMac("00AABBCCDDEE");
		gate.setP2PType(2);
		int p2pId = AppTestSupport.addNvr(gate);
		DB_Operators db = DB_Operators.getInstance(frame);
		db.DBAddFavorites(new DB_MsFavorites("Door", nvrId + "-3;"));
		ListView list = openManager(frame);
		assertEquals("  Door(0 - channels)", rowText(list, 0));
		assertEquals("  Hall(0 - channels)", rowText(list, 1));
		assertEquals("  Gate(0 - channels)", rowText(list, 2));

		ChannelManagerFragment manager = (ChannelManagerFragment) AppTestSupport.page(frame);
		pull(frame.findViewById(R.id.swipe_container));
		waitFor(() -> !manager.isRefreshing());
		assertEquals("Refreshing... 2/2", AppTestSupport.text(frame, R.id.tip_txt));
		assertEquals("  Door(1 - channels)", rowText(list, 0));
		assertEquals("  Hall(4 - channels)", rowText(list, 1));
		assertEquals("  Gate(4 - channels)", rowText(list, 2));
		pull(frame.findViewById(R.id.swipe_container));
		waitFor(() -> !manager.isRefreshing());
		assertEquals("a second pull reuses the open sessions", 2, frame.sessionList.size());
		assertEquals(4, db.DBGetCamBasicInfosByExtraID(nvrId).size());
		assertEquals(4, db.DBGetCamBasicInfosByExtraID(p2pId).size());

		tapRow(list, 1);
		assertEquals(7, list.getCount());
		assertEquals("Camera 02", rowText(list, 3));
		tapRow(list, 3);
		tapCheckBox(list, 0);
		assertTrue("the favorite's channel is checked under its NVR too", ((CheckBox) row(list, 5).findViewById(R.id.realplaychannel_checkbox)).isChecked());
		AppTestSupport.tap(frame, R.id.realplaychannel_startplay_button);
		AppTestSupport.settle(100);
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
		assertEquals("Live View", AppTestSupport.title(frame));
		assertEquals(1, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 1).getViewIndex());
		assertEquals(2, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 3).getViewIndex());
		assertEquals(0, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 0).getViewIndex());
		assertEquals(2, ((RealPlayFragment) AppTestSupport.page(frame)).liveViewGroup.cameras.size());
	}

	@Test
	public void playLogsUnlinkedNvrInFirst() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		int nvrId = AppTestSupport.addNvr("Hall");
		AppTestSupport.login(frame, nvrId, "Hall");
		AppTestSupport.settle(200);
		frame = AppTestSupport.startApp();
		DB_Operators db = DB_Operators.getInstance(frame);
		assertEquals("the next start has no session: the NVR is unlinked", 0, db.DBGetCamBasicInfoByID(nvrId).getExtraId());
		ListView list = openManager(frame);
		assertEquals("  Hall(4 - channels)", rowText(list, 0));
		tapRow(list, 0);
		tapRow(list, 2);
		AppTestSupport.tap(frame, R.id.realplaychannel_startplay_button);
		MainFrameActivity started = frame;
		ChannelManagerFragment manager = (ChannelManagerFragment) AppTestSupport.page(frame);
		waitFor(() -> AppTestSupport.page(started) instanceof RealPlayFragment);
		assertEquals("Connecting... 1/1", manager.progressText.getText().toString());
		assertFalse(manager.progressDialog.isShowing());
		assertEquals(-1, db.DBGetCamBasicInfoByID(nvrId).getExtraId());
		assertEquals(1, frame.sessionList.size());
		assertEquals(1, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 1).getViewIndex());
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
	}

	@Test
	public void checksStopAt64ChannelsAndPlayNeedsOne() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		for (int i = 1; i <= 17; i++) {
			AppTestSupport.login(frame, AppTestSupport.addNvr("N" + i), "N" + i);
		}
		ListView list = openManager(frame);
		AppTestSupport.tap(frame, R.id.realplaychannel_startplay_button);
		assertEquals("Please select at least one channel.", toast());
		assertTrue(AppTestSupport.page(frame) instanceof ChannelManagerFragment);

		for (int i = 0; i < 16; i++) {
			tapCheckBox(list, i);
		}
		ChannelTreeAdapter adapter = (ChannelTreeAdapter) list.getAdapter();
		assertEquals(64, adapter.countCheckedChannels());
		tapCheckBox(list, 16);
		assertEquals("64 channels can be selected at most.", toast());
		ShadowToast.reset();
		tapRow(list, 16);
		Thread.sleep(250);
		tapRow(list, 17);
		assertEquals("64 channels can be selected at most.", toast());
		assertEquals(64, adapter.countCheckedChannels());
		assertFalse(((ChannelItem) adapter.getItem(17)).isChecked());
	}
}
