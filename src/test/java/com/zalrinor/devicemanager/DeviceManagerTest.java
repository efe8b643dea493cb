/*
 * Robolectric tests that drive the device manager page inside a running MainFrameActivity. Each
 * test starts the app, seeds NVRs into the database, opens the page from the side menu, and works
 * it with synthetic touches and clicks. The static helpers read row texts from a list container,
 * fetch row views, deliver tap, long-press and swipe gestures, and press done on the add or edit
 * page, then wait for its loading dialog to close. Results are checked against the visible rows,
 * the toasts, the page titles and DB_Operators queries.
 */
package com.zalrinor.devicemanager;

import static com.melritro.msight.AppTestSupport.waitFor;
import static com.melritro.msight.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.devicemanage.DeviceEditFragment;
import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.component.IpCamera;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The device manager page (side menu row "device manager"): the NVR list, add, watch and edit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

	/** An NVR as the add page stores it (AddCamTask: mscam camType 2, msdev type 0). */
	static int addNvr(MainFrameActivity frame, String name, String ip) {
		// The same address goes into both ip and realIP, and the port is stored as the string
		// "80". The returned id is what later assertions compare against stream NVR ids and
		// channel extra ids.
		DB_MsCam nvr = AppTestSupport.nvr(name);
		nvr.setIp(ip);
		nvr.setRealIP(ip);
		nvr.setPortStr("80");
		return AppTestSupport.addNvr(nvr);
	}

	public static DeviceManageFragment open(MainFrameActivity frame) throws InterruptedException {
		// Waits out the fast-click guard first; otherwise a click right after an earlier one is
		// ignored and the title assertion fails.
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.device_manager);
		assertEquals(frame.getString(R.string.title_device), AppTestSupport.title(frame));
		// The cast holds only because the title check above has already proved the device page is
		// showing.
		return (DeviceManageFragment) AppTestSupport.page(frame);
	}

	static List<String> rows(MainFrameActivity frame) {
		return rows(frame, R.id.list_container);
	}

	static List<String> rows(MainFrameActivity frame, int container) {
		return texts(frame, container, R.id.title);
	}

	/** The texts of one view of each device row in a page's list container. */
	static List<String> texts(MainFrameActivity frame, int container, int view) {
		// populateItems lays out every adapter item as a child, so getChildAt covers all rows and
		// not only those drawn so far.
		ListView list = AppTestSupport.list(frame, container);
		Shadows.shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row must contain the given view id as a TextView, or this throws. Trimming
			// removes padding so expected lists can be compared with toString.
			rows.add(((TextView) list.getChildAt(i).findViewById(view)).getText().toString().trim());
		}
		return rows;
	}

	static View row(MainFrameActivity frame, int position) {
		return row(frame, R.id.list_container, position);
	}

	static View row(MainFrameActivity frame, int container, int position) {
		ListView list = AppTestSupport.list(frame, container);
		Shadows.shadowOf(list).populateItems();
		// Re-populates on every call, so the view returned reflects the list after the last
		// refresh; a position past the end gives null.
		return list.getChildAt(position);
	}

	/**
	 * All events of one gesture share the same down time and a fixed y of 10, so the view treats
	 * them as one touch sequence moving only along x.
	 */
	private static void touch(View row, int action, float x, long down) {
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	/** A tap on a row, after the fast-click guard's 200 ms. */
	public static void tap(View row) throws InterruptedException {
		AppTestSupport.settle(250);
		// Down and up use the same x, so the row sees no movement and takes the gesture as a
		// click, not a swipe.
		long down = SystemClock.uptimeMillis();
		touch(row, MotionEvent.ACTION_DOWN, 10, down);
		touch(row, MotionEvent.ACTION_UP, 10, down);
		AppTestSupport.idle();
	}

	static void longPress(View row) {
		long down = SystemClock.uptimeMillis();
		touch(row, MotionEvent.ACTION_DOWN, 10, down);
		// Advances the main looper by one second while the finger is still down, which is longer
		// than the platform long-press timeout, so the long-click fires before the up event.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(row, MotionEvent.ACTION_UP, 10, down);
		AppTestSupport.idle();
	}

	static void swipe(View row) {
		long down = SystemClock.uptimeMillis();
		touch(row, MotionEvent.ACTION_DOWN, 10, down);
		// A 140-pixel horizontal drag from x 10 to 150 is what reveals the row's delete button in
		// the swipe test.
		touch(row, MotionEvent.ACTION_MOVE, 150, down);
		touch(row, MotionEvent.ACTION_UP, 150, down);
		AppTestSupport.idle();
	}

	/** Done on the add or edit page: AddCamTask / ModifyCamTask closes the loading dialog, then answers. */
	public static void done(MainFrameActivity frame) throws InterruptedException {
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		// Waiting for the dialog to be gone guarantees the task has finished before the toast or
		// the database is checked.
		waitFor(() -> frame.loadingDialog == null);
		AppTestSupport.idle();
	}

	/** The registration type row opens the option list; its second option is P2P. */
	public static void chooseP2p(MainFrameActivity frame) {
		AppTestSupport.click(frame, R.id.wrapper_btn_connect);
		assertEquals(frame.getString(R.string.title_registration_type), AppTestSupport.title(frame));
		ListView types = (ListView) AppTestSupport.page(frame).getView();
		// Item positions are zero-based, so 1 selects the second option.
		Shadows.shadowOf(types).performItemClick(1);
		AppTestSupport.idle();
	}

	@Test
	public void listShowsNvrsWithChannelsAndTapOpensTheirLiveView() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		int id = addNvr(frame, "NVR A", "127.0.0.1");
		open(frame);
		// Before login only the NVR header row exists.
		assertEquals(1, rows(frame).size());

		tap(row(frame, 0));
		// The first tap logs in and expands the NVR. Five rows are the header plus four channels.
		waitFor(() -> rows(frame).size() == 5);
		assertEquals(frame.getString(R.string.connection_success), AppTestSupport.toast());
		assertEquals("[NVR A, NVR A-Camera 01, NVR A-Camera 02, NVR A-Camera 03, NVR A-Camera 04]",
				rows(frame).toString());
		tap(row(frame, 1));
		// A tap on a channel row only toasts and does not open a live view.
		assertEquals(frame.getString(R.string.device_have_no_ipc), AppTestSupport.toast());

		tap(row(frame, 0));
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
		List<IpCamera> streams = MainFrameActivity.realPlayFragment.liveViewGroup.cameras;
		// The wait ends when four streams exist and the fourth reports 0 from IsStreamOK.
		waitFor(() -> streams.size() == 4 && streams.get(3).IsStreamOK() == 0);
		assertEquals(id, streams.get(3).getNvrId());
		DB_Operators db = DB_Operators.getInstance(frame);
		assertEquals(4, db.DBGetCamInViewCount());
		// The first channel of the NVR gets view index 1 in the live view.
		assertEquals(1, db.DBGetCamBasicInfosByExtraID(id).get(0).getViewIndex());
	}

	@Test
	public void eachRowShowsItsOwnSubtitle() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		addNvr(frame, "Front", "127.0.0.1");
		addNvr(frame, "Back", "127.0.0.2");
		DB_MsCam side = AppTestSupport.nvr("Side");
		side.setRegistrationType(frame.getString(R.string.reg_type_p2p));
		side.setP2PType(1);
		side.setSN("SN0123456789");
		AppTestSupport.addNvr(side);
		DB_MsCam roof = AppTestSupport.nvr("Roof");
		roof.setRegistrationType(frame.getString(R.string.reg_type_p2p));
		roof.setP2PType(2);
		roof.setMac("0200001A2B3C");
		AppTestSupport.addNvr(roof);
		open(frame);
		tap(row(frame, 0));
		// Eight rows are four NVR headers plus the four channels of the expanded first NVR.
		waitFor(() -> rows(frame).size() == 8);
		// Each row kind has its own subtitle format. An IP NVR shows "IP/Domain", its channels
		// show "Host", a P2P NVR with P2P type 1 shows its S/N and one with type 2 shows its MAC.
		assertEquals("[IP/Domain : 127.0.0.1, Host: 127.0.0.1, Host: 127.0.0.1, Host: 127.0.0.1, Host: 127.0.0.1, "
				+ "IP/Domain : 127.0.0.2, S/N : SN0123456789, MAC : 0200001A2B3C]",
				texts(frame, R.id.list_container, R.id.subtitle).toString());
		DB_Operators.getInstance(frame).AddOnvifDevice("127.0.0.1", 8083, "admin", "1234", "Gate");
		DeviceInfoPageTest.openCameras(frame);
		// On the cameras page the group header rows have empty subtitles, and the ONVIF camera
		// shows its address and ONVIF port.
		assertEquals("[, IP: 127.0.0.1:8083, , ]", texts(frame, R.id.devicemanager_container, R.id.subtitle).toString());
		tap(row(frame, R.id.devicemanager_container, 0));
		// Tapping the first group header collapses it, leaving three headers with empty subtitles.
		assertEquals("[, , ]", texts(frame, R.id.devicemanager_container, R.id.subtitle).toString());
	}

	@Test
	public void swipeEditModeAndDeleteAllRemoveDevices() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		addNvr(frame, "NVR A", "127.0.0.1");
		addNvr(frame, "NVR B", "127.0.0.2");
		addNvr(frame, "NVR C", "127.0.0.3");
		addNvr(frame, "NVR D", "127.0.0.4");
		DeviceManageFragment page = open(frame);
		DB_Operators db = DB_Operators.getInstance(frame);

		View first = row(frame, 0);
		swipe(first);
		View delete = first.findViewById(R.id.delete_btn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[NVR B, NVR C, NVR D]", rows(frame).toString());
		// A name that no longer exists gives id 0.
		assertEquals(0, db.DBGetCamIDByCamName("NVR A"));

		// The long press enters edit mode. The tap on row 1 then adds a second row, so the delete
		// below removes both NVR B and NVR C.
		longPress(row(frame, 0));
		assertTrue(page.isEditMode());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.edit_bar).getVisibility());
		tap(row(frame, 1));
		AppTestSupport.click(frame, R.id.button_delete);
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> rows(frame).size() == 1);
		// A completed delete also leaves edit mode.
		assertFalse(page.isEditMode());
		assertEquals("[NVR D]", rows(frame).toString());

		AppTestSupport.click(frame, R.id.button_delete_all);
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> rows(frame).isEmpty());
		assertEquals(0, rows(frame).size());
		assertEquals(0, db.DBGetCamIDsFilter().length);
	}

	@Test
	public void deletingAnNvrQueuesTheSwitchOffOfItsAlarm() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		DB_Operators db = DB_Operators.getInstance(frame);
		// Adds two NVRs that differ only in HTTP port and sets the alarm status of each, so each
		// deletion has an alarm to queue.
		for (int port = 70000; port <= 70001; port++) {
			DB_MsCam nvr = AppTestSupport.nvr("NVR " + port);
			nvr.setHttpPort(port);
			db.DBChangeNVRAlarmStatusByIdandFlag(AppTestSupport.addNvr(nvr), true);
		}
		open(frame);
		View first = row(frame, 0);
		swipe(first);
		first.findViewById(R.id.delete_btn).performClick();
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		// The swipe delete queues one alarm switch-off. The edit-mode delete below queues the
		// second, so both delete paths are covered.
		waitFor(() -> db.DBGetAllUncloseAlarmNVR().size() == 1);
		longPress(row(frame, 0));
		AppTestSupport.click(frame, R.id.button_delete);
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> db.DBGetAllUncloseAlarmNVR().size() == 2);
	}

	@Test
	public void addByIpSavesTheNvrThatThenLogsInWithItsChannels() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		open(frame);
		// On the device list the next-frame button opens the add page, which starts with IP
		// registration.
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals(frame.getString(R.string.title_device_add), AppTestSupport.title(frame));
		assertEquals(frame.getString(R.string.reg_type_ip), AppTestSupport.text(frame, R.id.registration_label));
		type(frame, R.id.nameEdit, "Home");
		type(frame, R.id.ipEdit, "127.0.0.1");
		type(frame, R.id.portEdit, "8000");
		type(frame, R.id.usernameEdit, "admin");
		type(frame, R.id.passwordEdit, "1234");
		done(frame);
		assertEquals(frame.getString(R.string.succ), ShadowToast.getTextOfLatestToast());
		assertTrue(AppTestSupport.page(frame) instanceof DeviceManageFragment);
		DB_Operators db = DB_Operators.getInstance(frame);
		DB_MsCam cam = db.DBGetCamByCamID(db.DBGetCamIDByCamName("Home"));
		// The typed IP comes back from getAddress and the typed port from getHttpPort.
		assertEquals("127.0.0.1", cam.getAddress());
		assertEquals(8000, cam.getHttpPort());
		assertEquals(frame.getString(R.string.reg_type_ip), cam.getRegistrationType());

		tap(row(frame, 0));
		waitFor(() -> rows(frame).size() == 5);
		// The channels are stored with the NVR's device id as their extra id.
		assertEquals(4, db.DBGetCamBasicInfosByExtraID(cam.getDevID()).size());
	}

	@Test
	public void addByP2pSerialNumberOrMac() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		open(frame);
		String[][] entries = { { "By SN", "select_via_sn", "SN0123456789" }, { "By MAC", "select_via_mac", "0200001a2b3c" } };
		for (String[] entry : entries) {
			AppTestSupport.settle(250);
			AppTestSupport.click(frame, R.id.btn_nextframe);
			chooseP2p(frame);
			assertEquals(View.VISIBLE, frame.findViewById(R.id.mac_sn_row).getVisibility());
			assertEquals(View.GONE, frame.findViewById(R.id.ip_address_row).getVisibility());
			// Looks up the button id from its resource name, so one loop can press either the SN
			// or the MAC selector.
			AppTestSupport.click(frame, frame.getResources().getIdentifier(entry[1], "id", frame.getPackageName()));
			type(frame, R.id.nameEdit, entry[0]);
			((CharSplittedEditText) frame.findViewById(R.id.sn_mac_view)).setTextContent(entry[2]);
			type(frame, R.id.usernameEdit, "admin");
			type(frame, R.id.passwordEdit, "1234");
			done(frame);
			assertEquals(frame.getString(R.string.succ), ShadowToast.getTextOfLatestToast());
		}
		DB_Operators db = DB_Operators.getInstance(frame);
		DB_MsCam bySn = db.DBGetCamByCamID(db.DBGetCamIDByCamName("By SN"));
		assertEquals(1, bySn.getP2PType());
		assertEquals("SN0123456789", bySn.getSN());
		DB_MsCam byMac = db.DBGetCamByCamID(db.DBGetCamIDByCamName("By MAC"));
		assertEquals(2, byMac.getP2PType());
		// The MAC was typed in lowercase but is stored in uppercase. SN entry gives P2P type 1 and
		// MAC entry gives type 2.
		assertEquals("0200001A2B3C", byMac.getMac());
		assertEquals(frame.getString(R.string.reg_type_p2p), byMac.getRegistrationType());
	}

	@Test
	public void editSavesClosesTheStreamsAndTheNvrLogsInAgain() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		int id = addNvr(frame, "NVR A", "127.0.0.1");
		open(frame);
		tap(row(frame, 0));
		// The first tap only logs in; the second tap opens the live view.
		waitFor(() -> frame.sessionList.size() == 1);
		tap(row(frame, 0));
		List<IpCamera> streams = MainFrameActivity.realPlayFragment.liveViewGroup.cameras;
		waitFor(() -> streams.size() == 4 && streams.get(3).IsStreamOK() == 0);
		assertEquals(id, streams.get(0).getNvrId());
		// Opening the device page again leaves the four streams running, so the edit below has
		// streams to close.
		open(frame);

		// The row's arrow opens the read-only watch page, where the name field is disabled. The
		// next-frame button there switches to the edit page.
		row(frame, 0).findViewById(R.id.rotate_arrow).performClick();
		AppTestSupport.idle();
		assertEquals(frame.getString(R.string.title_device_watch), AppTestSupport.title(frame));
		assertEquals("NVR A", AppTestSupport.text(frame, R.id.nameEdit));
		assertFalse(frame.findViewById(R.id.nameEdit).isEnabled());
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals(frame.getString(R.string.title_device_edit), AppTestSupport.title(frame));
		type(frame, R.id.nameEdit, "Office");
		type(frame, R.id.portEdit, "8080");
		done(frame);
		assertEquals(frame.getString(R.string.succ), ShadowToast.getTextOfLatestToast());
		// Saving the edit closes the NVR's streams, drops its session and deletes its stored
		// channels, so the row comes back collapsed under the new name.
		waitFor(() -> streams.isEmpty());
		DB_Operators db = DB_Operators.getInstance(frame);
		assertEquals("Office", db.DBGetCamByCamID(id).getCamName());
		assertEquals(8080, db.DBGetCamByCamID(id).getHttpPort());
		assertEquals(0, frame.sessionList.size());
		assertEquals(0, db.DBGetCamBasicInfosByExtraID(id).size());
		assertEquals("[Office]", rows(frame).toString());

		tap(row(frame, 0));
		// Tapping logs in again with the new settings, and the channels are named after the new
		// name.
		waitFor(() -> frame.sessionList.size() == 1 && rows(frame).size() == 5);
		assertEquals("[Office, Office-Camera 01, Office-Camera 02, Office-Camera 03, Office-Camera 04]",
				rows(frame).toString());
	}

	@Test
	public void theAddPageIsRefusedAtTwentyDevices() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		// Twenty devices is the count at which the add button is refused.
		for (int i = 1; i <= 20; i++) {
			addNvr(frame, "NVR " + i, "127.0.0." + i);
		}
		open(frame);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals(frame.getString(R.string.maxupper_device), AppTestSupport.toast());
		assertTrue(AppTestSupport.page(frame) instanceof DeviceManageFragment);
	}

	@Test
	public void checkValueAnswersEachFaultWithItsMessage() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		addNvr(frame, "Taken", "127.0.0.9");
		DB_Operators db = DB_Operators.getInstance(frame);
		DB_MsCam p2p = new DB_MsCam();
		p2p.setCamType(2);
		p2p.setCamName("Cloud");
		p2p.setRegistrationType(frame.getString(R.string.reg_type_p2p));
		p2p.setP2PType(1);
		p2p.setSN("SNTAKEN");
		db.DBAddCam(p2p);
		open(frame);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		type(frame, R.id.usernameEdit, "admin");
		type(frame, R.id.passwordEdit, "1234");
		Object[][] ipCases = {
				{ "", "127.0.0.1", "80", R.string.alert_input_name },
				{ "Taken", "127.0.0.1", "80", R.string.alert_name_exist },
				{ "New", "", "80", R.string.alert_input_address },
				{ "New", "300.1.2.3", "80", R.string.alert_input_correct_ip },
				{ "New", "127.0.0.9", "80", R.string.alert_ip_port_exist },
				{ "New", "127.0.0.1", "", R.string.alert_input_port } };
		for (Object[] c : ipCases) {
			type(frame, R.id.nameEdit, (String) c[0]);
			type(frame, R.id.ipEdit, (String) c[1]);
			type(frame, R.id.portEdit, (String) c[2]);
			done(frame);
			assertEquals(frame.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
		}
		// Restores a valid port so the username and password checks are the ones reached.
		type(frame, R.id.portEdit, "80");
		type(frame, R.id.usernameEdit, "");
		done(frame);
		assertEquals(frame.getString(R.string.alert_input_username), ShadowToast.getTextOfLatestToast());
		type(frame, R.id.usernameEdit, "admin");
		type(frame, R.id.passwordEdit, "");
		done(frame);
		assertEquals(frame.getString(R.string.alert_input_password), ShadowToast.getTextOfLatestToast());

		chooseP2p(frame);
		type(frame, R.id.passwordEdit, "1234");
		AppTestSupport.click(frame, R.id.select_via_sn);
		// The lowercase "sntaken" still collides with the stored "SNTAKEN".
		Object[][] p2pCases = { { "", R.string.alert_input_sn }, { "sntaken", R.string.alert_sn_exist } };
		for (Object[] c : p2pCases) {
			((CharSplittedEditText) frame.findViewById(R.id.sn_mac_view)).setTextContent((String) c[0]);
			done(frame);
			assertEquals(frame.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
		}
		AppTestSupport.click(frame, R.id.select_via_mac);
		((CharSplittedEditText) frame.findViewById(R.id.sn_mac_view)).setTextContent("");
		done(frame);
		assertEquals(frame.getString(R.string.alert_input_mac), ShadowToast.getTextOfLatestToast());
		// Every failed check keeps the edit page open, and no camera named "New" was saved.
		assertTrue(AppTestSupport.page(frame) instanceof DeviceEditFragment);
		assertEquals(1, db.DBGetCamIDsFilter().length);
		assertEquals(0, db.DBGetCamIDByCamName("New"));
	}
}
