/*
 * Robolectric tests that start the app, store NVR rows directly in its database and deliver push
 * alerts as broadcasts. They check how alerts are stored, the red dot, the message page, the push
 * page, interval settings with their logins, and the queue of switch-offs not yet done. start()
 * must run first in every test: it sets frame and db, which the helpers read. After each test the
 * running app is paused so its pollers and timers end before the next test. Alerts take the form
 * "serial-text": the part before the dash picks the NVR.
 */
package com.jaltalin.alarm;

import static com.melritro.msight.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.DeviceSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.b.f;

/** Alarms and push: arrival, message page, push page, per-NVR interval, the switch-off queue. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * ROWS, MARKS and SECONDS are parallel: index i pairs an interval row, its mark and the
	 * seconds expected to be stored. For example, the 5-minute row at index 2 must save 300.
	 */
	private static final int[] ROWS = { R.id.row_item_30s, R.id.row_item_1min, R.id.row_item_5min,
			R.id.row_item_10min, R.id.row_item_30min, R.id.row_item_1hour, R.id.row_item_2hour };
	private static final int[] MARKS = { R.id.indicator_30s, R.id.indicator_1min, R.id.indicator_5min,
			R.id.indicator_10min, R.id.indicator_30min, R.id.indicator_1hour, R.id.indicator_2hour };
	private static final int[] SECONDS = { 30, 60, 300, 600, 1800, 3600, 7200 };

	/**
	 * Set by start(); a second call replaces them with the new activity and its database handle.
	 */
	private MainFrameActivity frame;
	private DB_Operators db;

	@After
	public void stopPollers() {
		// Tests that never called start skip this; all others pause the app so its pollers stop
		// before the next test begins.
		if (frame != null) {
			AppTestSupport.frame.pause();
		}
	}

	@Test
	public void pushIsStoredForItsNvrShowsTheRedDotAndOpensTheFrame() throws Exception {
		start();
		// A P2P NVR added by serial number, so alerts beginning "SN0001-" belong to it.
		int nvr = addNvr("NVR 1", "SN0001", 0);
		db.DBChangeNVRAlarmStatusByIdandFlag(nvr, true);

		// The alert must be stored under the NVR whose serial precedes the dash. The slot type
		// holds that NVR's id, the slot name holds the text after the dash, and the slot path
		// holds the serial.
		push("SN0001-Motion on channel 2", 7);
		List<DeviceSlot> stored = db.DBGetAlarmInfosFilter();
		assertEquals(1, stored.size());
		assertEquals(nvr, stored.get(0).getSlotType());
		assertEquals("Motion on channel 2", stored.get(0).getSlotName());
		assertEquals("SN0001", stored.get(0).getSlotPath());
		assertEquals(View.VISIBLE, frame.menuFragment.alarmRedDot.getVisibility());

		// The same alert sent under the other action must start MainFrameActivity.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(f.g_3).putExtra(f.s_2, "SN0001-Motion on channel 2"));
		AppTestSupport.idle();
		Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainFrameActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void alarmPageListsTheCheckedDevicesMessagesNewestFirst() throws Exception {
		start();
		int nvr = addNvr("NVR 1", "SN0001", 0);
		addNvr("NVR 2", "SN0002", 0);
		db.DBChangeNVRAlarmStatusByIdandFlag(nvr, true);
		// Two alerts for NVR 1, in the order first then second, and one for NVR 2, which must stay
		// hidden while only NVR 1 is checked.
		push("SN0001-first", 1);
		push("SN0002-other", 2);
		push("SN0001-second", 3);
		AppTestSupport.click(frame, R.id.alarm);
		assertEquals("Alarm Messages", AppTestSupport.title(frame));
		ListView devices = AppTestSupport.list(frame, R.id.devices_container);
		// The assertions expect NVR 1's row at child 1 of the device list, not child 0.
		assertEquals("NVR 1", text(devices.getChildAt(1), R.id.deviceListNameText));
		assertEquals("S/N : SN0001", text(devices.getChildAt(1), R.id.deviceListDetailText));
		ListView messages = messages();
		// No device is checked yet, so the message list starts empty.
		assertEquals(0, messages.getCount());

		devices.getChildAt(1).findViewById(R.id.deviceListCheckBox).performClick();
		AppTestSupport.idle();
		// Checking NVR 1 lists only its two messages, newest first.
		assertEquals(2, messages.getCount());
		assertEquals("NVR 1", text(messages.getChildAt(0), R.id.cloudMessages_name));
		assertEquals("second", text(messages.getChildAt(0), R.id.cloudMessages_detail));
		assertEquals("first", text(messages.getChildAt(1), R.id.cloudMessages_detail));

		push("SN0001-third", 4);
		// An alert arriving while the page is open reaches the list later, hence the wait. Seeing
		// it on the open page must hide the red dot.
		waitFor(() -> messages.getCount() == 3);
		assertEquals("third", text(messages.getChildAt(0), R.id.cloudMessages_detail));
		assertEquals(View.INVISIBLE, frame.menuFragment.alarmRedDot.getVisibility());

		// The small swipe must open the detail dialog, not reveal the delete button (compare the
		// 20, 250 swipe in the delete test). The dialog's button closes it.
		AppTestSupport.swipe(messages.getChildAt(0), 20, 20);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("third", ((TextView) detail.findViewById(R.id.alarm_detail_text)).getText().toString());
		detail.findViewById(R.id.alarm_dialog_button).performClick();
		assertFalse(detail.isShowing());
	}

	@Test
	public void anAlarmPageOpenedAgainShowsNewAlarmsAndThePagesLeftStopPolling() throws Exception {
		// the pollers of earlier tests end while no frame is active
		AppTestSupport.settle(1100);
		// The page is opened and left three times, then opened a fourth time. Only the page still
		// open may keep an AlarmCountPoller running.
		start();
		addNvr("NVR 1", "SN0001", 0);
		for (int visit = 0; visit < 3; visit++) {
			// The 250 ms pauses give each page time to start before the next switch.
			AppTestSupport.settle(250);
			AppTestSupport.click(frame, R.id.alarm);
			AppTestSupport.settle(250);
			AppTestSupport.click(frame, R.id.device_manager);
		}
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.alarm);
		AppTestSupport.list(frame, R.id.devices_container).getChildAt(1).findViewById(R.id.deviceListCheckBox).performClick();
		AppTestSupport.idle();
		ListView messages = messages();
		// Each alert must appear before the next is sent, so the count grows 1, then 2.
		for (int count = 1; count <= 2; count++) {
			push("SN0001-alarm " + count, count);
			final int shown = count;
			waitFor(() -> messages.getCount() == shown);
		}
		// After 1.1 s more, exactly one thread may still have AlarmCountPoller on its stack,
		// meaning the pollers of the pages left have ended.
		AppTestSupport.settle(1100);
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
				.anyMatch(call -> call.getClassName().equals(AlarmCountPoller.class.getName()))).count());
	}

	@Test
	public void swipeDeletesOneMessageAndClearAllDeletesTheListedAfterConfirming() throws Exception {
		start();
		addNvr("NVR 1", "SN0001", 0);
		addNvr("NVR 2", "SN0002", 0);
		push("SN0001-first", 1);
		push("SN0001-second", 2);
		push("SN0002-other", 3);
		AppTestSupport.click(frame, R.id.alarm);
		ListView devices = AppTestSupport.list(frame, R.id.devices_container);
		devices.getChildAt(1).findViewById(R.id.deviceListCheckBox).performClick();
		AppTestSupport.idle();
		ListView messages = messages();

		// With NVR 1 checked, its messages show newest first, so child 1 is "first". The longer
		// swipe reveals the delete button.
		View row = messages.getChildAt(1);
		AppTestSupport.swipe(row, 20, 250);
		row.findViewById(R.id.slide_del_btn).performClick();
		AppTestSupport.idle();
		assertEquals(1, messages.getCount());
		assertEquals("second", text(messages.getChildAt(0), R.id.cloudMessages_detail));
		// Only the swiped message leaves the database; "second" and NVR 2's "other" remain.
		assertEquals(2, db.DBGetNumsOfAlarmMessage());

		// The header icon asks before clearing. The negative answer keeps the list; the positive
		// one deletes only the listed messages, leaving NVR 2's "other" as the one stored alarm.
		frame.findViewById(R.id.header_toggle_icon).performClick();
		AppTestSupport.idle();
		AppTestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, messages.getCount());
		frame.findViewById(R.id.header_toggle_icon).performClick();
		AppTestSupport.idle();
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, messages.getCount());
		assertEquals("other", ((DeviceSlot) db.DBGetAlarmInfosFilter().get(0)).getSlotName());
	}

	@Test
	public void pushPageShowsEachNvrsAlarmStateAndInterval() throws Exception {
		start();
		// Two NVRs by address, told apart by port; only the first gets an interval and an alarm
		// status of on.
		int nvr = addNvr("NVR 1", null, 80);
		addNvr("NVR 2", null, 81);
		db.DBModifyNVRIntervalByID(nvr, 300);
		db.DBChangeNVRAlarmStatusByIdandFlag(nvr, true);
		AppTestSupport.click(frame, R.id.alarm);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals("Alarm Push", AppTestSupport.title(frame));
		ListView nvrs = (ListView) frame.findViewById(R.id.alarm_lv);
		assertEquals(2, nvrs.getCount());
		// Rows are titled by the NVR's address. The 300 s interval reads "5 minutes", and the NVR
		// with its alarm off reads "Off".
		assertEquals("127.0.0.1", text(nvrs.getChildAt(0), R.id.messageTitle));
		assertEquals("Motion alarm interval: 5 minutes", text(nvrs.getChildAt(0), R.id.messageTime));
		assertEquals("Motion alarm interval: Off", text(nvrs.getChildAt(1), R.id.messageTime));
	}

	@Test
	public void choosingAnIntervalLogsInAndTurnsTheAlarmOnThenTheMarkedOneTurnsItOff() throws Exception {
		start();
		int nvr = addNvr("NVR 1", null, 80);
		// Opens the interval page for the first NVR in the push list.
		openSettings(0);
		assertEquals("Alarm Interval", AppTestSupport.title(frame));

		// Each row click logs in to the NVR, then saves that interval with alarm status 1. The
		// progress dialog must be closed once the mark moves, and only the clicked row may carry
		// the mark.
		for (int i = 0; i < ROWS.length; i++) {
			final int row = i;
			AppTestSupport.click(frame, ROWS[i]);
			Dialog progress = ShadowDialog.getLatestDialog();
			waitFor(() -> marked(row));
			assertFalse(progress.isShowing());
			DeviceInfo info = db.DBGetCamBasicInfoByID(nvr);
			assertEquals(SECONDS[i], info.getAlarmInterval());
			assertEquals(1, info.getAlarmStatus());
			assertMarked(i);
		}
		// Seven choices must show no toast and leave a single session in sessionList.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(1, frame.sessionList.size());

		// Clicking the row already marked (the 2-hour row, set last above) turns the alarm off and
		// clears every mark.
		AppTestSupport.click(frame, ROWS[ROWS.length - 1]);
		assertEquals(0, db.DBGetCamBasicInfoByID(nvr).getAlarmStatus());
		assertMarked(-1);
	}

	@Test
	public void aFailedLoginSaysSoAndClosesItsDialog() throws Exception {
		start();
		// Port 70000 is beyond the TCP port range, so the login to this NVR cannot succeed.
		int unreachable = addNvr("NVR 2", null, 70000);
		openSettings(0);
		AppTestSupport.click(frame, R.id.row_item_1min);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The failed login closes its progress dialog and toasts the command error. The alarm
		// status stays 0 and no row is marked.
		waitFor(() -> !progress.isShowing());
		assertEquals(frame.getString(R.string.response_command_error), AppTestSupport.toast());
		assertEquals(0, db.DBGetCamBasicInfoByID(unreachable).getAlarmStatus());
		assertMarked(-1);
	}

	@Test
	public void aSwitchOffThatCannotReachItsNvrIsQueuedAndRetriedAtStart() throws Exception {
		start();
		int reachable = addNvr("NVR 1", null, 80);
		int unreachable = addNvr("NVR 2", null, 70000);
		// Notifications are switched off for both NVRs. The one at port 80 completes, and the one
		// at port 70000 must end up in the queue of NVRs not yet closed.
		frame.cancelNvrNotification(db.DBGetCamBasicInfoByID(reachable));
		frame.cancelNvrNotification(db.DBGetCamBasicInfoByID(unreachable));
		// After the queue gets an entry, 200 ms more lets the reachable NVR's switch-off finish,
		// so only the unreachable NVR remains queued.
		waitFor(() -> db.DBIsSomeOfUncloseAlarmNVRToClsoe());
		AppTestSupport.settle(200);
		List<DeviceInfo> queued = db.DBGetAllUncloseAlarmNVR();
		assertEquals(1, queued.size());
		assertEquals(70000, queued.get(0).getHttpPort());
		// as RemoveUncloseAlarmTask leaves an NVR that was away then and answers now
		db.DBAddUncloseAlarmNVR(db.DBGetCamBasicInfoByID(reachable));

		AppTestSupport.settle(200);
		// Pausing and starting again retries the queue at start. The re-added reachable NVR drops
		// out and the one at port 70000 stays.
		AppTestSupport.frame.pause();
		start();
		waitFor(() -> db.DBGetAllUncloseAlarmNVR().size() == 1);
		assertEquals(70000, ((DeviceInfo) db.DBGetAllUncloseAlarmNVR().get(0)).getHttpPort());
	}

	private void start() throws Exception {
		frame = AppTestSupport.startApp();
		db = DB_Operators.getInstance(frame);
	}

	/** What AddCamTask stores for the add form: a P2P NVR by serial number, or an NVR at 127.0.0.1 and a port. */
	private int addNvr(String name, String sn, int port) {
		// Both branches start from the common NVR row. The P2P branch clears the IP, while the
		// other keeps it and sets the port. Both copy getAddress into the real IP.
		DB_MsCam cam = AppTestSupport.nvr(name);
		if (sn != null) {
			cam.setRegistrationType(frame.getString(R.string.reg_type_p2p));
			cam.setSN(sn);
			cam.setP2PType(1);
			cam.setIp(null);
		} else {
			cam.setHttpPort(port);
		}
		cam.setRealIP(cam.getAddress());
		return AppTestSupport.addNvr(cam);
	}

	/** The push SDK's delivery: the received broadcast with the alert and the notification id. */
	private static void push(String alert, int id) {
		// Idling after the broadcast lets the receiver's main-thread work finish before the caller
		// asserts.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(f.f).putExtra(f.s_2, alert).putExtra(f.x, id));
		AppTestSupport.idle();
	}

	private void openSettings(int position) {
		// Navigates to the push page only when it is not already shown, so repeated calls stay on
		// it.
		if (!(AppTestSupport.page(frame) instanceof AlarmPushFragment)) {
			AppTestSupport.click(frame, R.id.alarm);
			AppTestSupport.click(frame, R.id.btn_nextframe);
		}
		ListView nvrs = (ListView) frame.findViewById(R.id.alarm_lv);
		// The item click, with position and id both equal to the index, opens that NVR's interval
		// page.
		nvrs.performItemClick(nvrs.getChildAt(position), position, position);
		AppTestSupport.idle();
	}

	private ListView messages() {
		return ((AlarmMessageFragment) AppTestSupport.page(frame)).messageListView;
	}

	private boolean marked(int row) {
		ImageView mark = (ImageView) frame.findViewById(MARKS[row]);
		// A row counts as marked when its indicator drawable was created from indicator_selected.
		return Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.indicator_selected;
	}

	/** Only the given row (-1: none) carries the mark. */
	private void assertMarked(int index) {
		for (int i = 0; i < MARKS.length; i++) {
			assertEquals("row " + i, i == index, marked(i));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
