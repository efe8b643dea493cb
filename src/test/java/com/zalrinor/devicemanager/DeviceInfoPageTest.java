package com.zalrinor.devicemanager;

import static com.melritro.msight.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalin.nvr.NvrDao;
import com.jaltalin.nvr.NvrDeviceInfoActivity;
import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The cameras page of the device manager (ONVIF, RTSP, P2P; DeviceManagerFragment), its device
 * info page (DeviceInfoPageActivity), and the NVR list with its NVR page (com.jaltalin.nvr).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPageTest {

	public static DeviceManagerFragment openCameras(MainFrameActivity frame) throws InterruptedException {
		DeviceManagerTest.open(frame);
		AppTestSupport.click(frame, R.id.button_cameras);
		return (DeviceManagerFragment) AppTestSupport.page(frame);
	}

	public static List<String> rows(MainFrameActivity frame) {
		return DeviceManagerTest.rows(frame, R.id.devicemanager_container);
	}

	public static View row(MainFrameActivity frame, int position) {
		return DeviceManagerTest.row(frame, R.id.devicemanager_container, position);
	}

	/** The title bar's right button opens the page's menu; one of its buttons is clicked. */
	static void menu(MainFrameActivity frame, int button) throws InterruptedException {
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		AppTestSupport.idle();
	}

	/** Starts the activity the page asked for, as Android would. */
	public static <T extends Activity> T started(MainFrameActivity frame, Class<T> type, ShadowActivity.IntentForResult[] request) {
		ShadowActivity.IntentForResult next = Shadows.shadowOf(frame).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		request[0] = next;
		return Robolectric.buildActivity(type, next.intent).setup().get();
	}

	public static void back(MainFrameActivity frame, ShadowActivity.IntentForResult request, Activity page) {
		assertTrue(page.isFinishing());
		Shadows.shadowOf(frame).receiveResult(request.intent, Shadows.shadowOf(page).getResultCode(),
				Shadows.shadowOf(page).getResultIntent());
		AppTestSupport.idle();
	}

	/** The device page's save: the add or save runs on a worker, which closes the page. */
	static void save(Activity page) throws InterruptedException {
		page.findViewById(R.id.edit_button).performClick();
		AppTestSupport.waitFor(() -> page.isFinishing()
				|| page.findViewById(R.id.loadingProgressOverlay).getVisibility() != View.VISIBLE);
		AppTestSupport.idle();
	}

	static DeviceInfoPageActivity addPage(MainFrameActivity frame, int protocol, ShadowActivity.IntentForResult[] request)
			throws InterruptedException {
		menu(frame, R.id.btn_right_popu_info_set);
		DeviceInfoPageActivity page = started(frame, DeviceInfoPageActivity.class, request);
		assertEquals(frame.getString(R.string.device_page_title_add_device),
				AppTestSupport.text(page, R.id.page_title));
		page.findViewById(R.id.deviceInfoPageTypeSelector).performClick();
		page.findViewById(protocol).performClick();
		return page;
	}

	/** A P2P camera by MAC through the add page, with password 1234. */
	public static void addP2p(MainFrameActivity frame, String name, String mac) throws InterruptedException {
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		DeviceInfoPageActivity page = addPage(frame, R.id.deviceInfoPageProtocolP2p, request);
		type(page, R.id.deviceInfoPageNameEdit, name);
		((CharSplittedEditText) page.findViewById(R.id.deviceInfoPageP2pEdit)).setTextContent(mac);
		type(page, R.id.deviceInfoPagePasswordEdit, "1234");
		save(page);
		back(frame, request[0], page);
	}

	@Test
	public void rtspCameraIsAddedShownWithItsUrlsAndEdited() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openCameras(frame);
		assertEquals("[ONVIF-0 devices, RTSP-0 devices, P2P-0 devices]", rows(frame).toString());
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		DeviceInfoPageActivity page = addPage(frame, R.id.deviceInfoPageProtocolRtsp, request);
		type(page, R.id.deviceInfoPageNameEdit, "Door");
		type(page, R.id.deviceInfoPageMainEdit, "rtsp://127.0.0.1:554/main");
		type(page, R.id.deviceInfoPageSubEdit, "rtsp://127.0.0.1:554/sub");
		type(page, R.id.deviceInfoPageUserEdit, "admin");
		type(page, R.id.deviceInfoPagePasswordEdit, "1234");
		save(page);
		back(frame, request[0], page);
		assertEquals("[ONVIF-0 devices, RTSP-1 devices, Door, P2P-0 devices]", rows(frame).toString());
		DB_Operators db = DB_Operators.getInstance(frame);
		int id = db.DBGetCamIDByCamName("Door");
		assertEquals("rtsp://127.0.0.1:554/main", db.DBGetCamBasicInfoByID(id).getRtspMainUrl());
		assertEquals("rtsp://127.0.0.1:554/sub", db.DBGetCamBasicInfoByID(id).getRtspSubUrl());

		DeviceManagerTest.tap(row(frame, 2));
		page = started(frame, DeviceInfoPageActivity.class, request);
		assertEquals("rtsp://127.0.0.1:554/main", AppTestSupport.text(page, R.id.deviceInfoPageMainEdit));
		assertEquals("rtsp://127.0.0.1:554/sub", AppTestSupport.text(page, R.id.deviceInfoPageSubEdit));
		assertFalse(page.findViewById(R.id.deviceInfoPageMainEdit).isEnabled());
		page.findViewById(R.id.edit_button).performClick();
		assertTrue(page.findViewById(R.id.deviceInfoPageMainEdit).isEnabled());
		type(page, R.id.deviceInfoPageSubEdit, "rtsp://127.0.0.1:554/low");
		save(page);
		back(frame, request[0], page);
		assertEquals("rtsp://127.0.0.1:554/main", db.DBGetCamBasicInfoByID(id).getRtspMainUrl());
		assertEquals("rtsp://127.0.0.1:554/low", db.DBGetCamBasicInfoByID(id).getRtspSubUrl());
	}

	@Test
	public void onvifAndP2pByMacCamerasAreAddedAndAnOnvifCameraEdited() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openCameras(frame);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		DeviceInfoPageActivity page = addPage(frame, R.id.deviceInfoPageProtocolOnvif, request);
		assertEquals("80", AppTestSupport.text(page, R.id.deviceInfoPagePortEdit));
		type(page, R.id.deviceInfoPageNameEdit, "Gate");
		type(page, R.id.deviceInfoPageIpEdit, "127.0.0.1");
		type(page, R.id.deviceInfoPagePortEdit, "8081");
		type(page, R.id.deviceInfoPagePasswordEdit, "1234");
		save(page);
		back(frame, request[0], page);

		addP2p(frame, "Yard", "0200001a2b3c");
		assertEquals("[ONVIF-1 devices, Gate, RTSP-0 devices, P2P-1 devices, Yard]", rows(frame).toString());
		DB_Operators db = DB_Operators.getInstance(frame);
		assertEquals(8081, db.DBGetCamBasicInfoByID(db.DBGetCamIDByCamName("Gate")).getOnvifPort());
		assertEquals("0200001A2B3C", db.DBGetCamBasicInfoByID(db.DBGetCamIDByCamName("Yard")).getAddress());

		DeviceManagerTest.tap(row(frame, 1));
		page = started(frame, DeviceInfoPageActivity.class, request);
		page.findViewById(R.id.edit_button).performClick();
		type(page, R.id.deviceInfoPagePortEdit, "8082");
		save(page);
		back(frame, request[0], page);
		assertEquals(8082, db.DBGetCamBasicInfoByID(db.DBGetCamIDByCamName("Gate")).getOnvifPort());
	}

	@Test
	public void cameraPageDeletesOneTheSelectedOrAll() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		DB_Operators db = DB_Operators.getInstance(frame);
		for (int port = 8081; port <= 8084; port++) {
			db.AddOnvifDevice("127.0.0.1", port, "admin", "1234", "Cam " + port);
		}
		openCameras(frame);
		assertEquals("[ONVIF-4 devices, Cam 8081, Cam 8082, Cam 8083, Cam 8084, RTSP-0 devices, P2P-0 devices]",
				rows(frame).toString());

		View first = row(frame, 1);
		DeviceManagerTest.swipe(first);
		assertEquals(View.VISIBLE, row(frame, 1).findViewById(R.id.delete_btn).getVisibility());
		first.findViewById(R.id.delete_btn).performClick();
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db.DBGetCamIDByCamName("Cam 8081"));

		menu(frame, R.id.btn_right_popu_return);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.bottombar).getVisibility());
		DeviceManagerTest.tap(row(frame, 1));
		AppTestSupport.click(frame, R.id.button_cancel);
		assertEquals(frame.getString(R.string.dlg_selected_devices_delete),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		AppTestSupport.waitFor(() -> rows(frame).size() == 5);
		assertEquals("[ONVIF-2 devices, Cam 8083, Cam 8084, RTSP-0 devices, P2P-0 devices]", rows(frame).toString());

		menu(frame, R.id.btn_right_popu_add);
		assertEquals(frame.getString(R.string.dlg_all_devices_delete),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		AppTestSupport.waitFor(() -> rows(frame).size() == 3);
		assertEquals("[ONVIF-0 devices, RTSP-0 devices, P2P-0 devices]", rows(frame).toString());
		assertEquals(0, db.DBGetCamIDsFilter().length);
	}

	@Test
	public void nvrListAddsAnNvrAndEditsIt() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openCameras(frame);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		AppTestSupport.click(frame, R.id.button_add_nvr);
		NvrDeviceInfoActivity page = started(frame, NvrDeviceInfoActivity.class, request);
		assertEquals(frame.getString(R.string.title_add_nvr_device),
				AppTestSupport.text(page, R.id.top_navigation_label));
		type(page, R.id.nvrDeviceNameEdit, "Store");
		type(page, R.id.nvrIpEdit, "127.0.0.1");
		type(page, R.id.nvrPortEdit, "80");
		type(page, R.id.nvrUsernameEdit, "admin");
		type(page, R.id.nvrPasswordEdit, "1234");
		NvrDeviceInfoActivity adding = page;
		page.findViewById(R.id.top_navigation_btn_right).performClick();
		AppTestSupport.waitFor(() -> adding.isFinishing());
		assertEquals(frame.getString(R.string.SaveDeviceSucceeded), ShadowToast.getTextOfLatestToast());

		AppTestSupport.click(frame, R.id.button_nvr_list);
		ListView list = (ListView) AppTestSupport.page(frame).getView();
		Shadows.shadowOf(list).populateItems();
		assertEquals("Store", ((TextView) list.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
		Shadows.shadowOf(list).performItemClick(0);
		Intent watch = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		page = Robolectric.buildActivity(NvrDeviceInfoActivity.class, watch).setup().get();
		assertEquals(frame.getString(R.string.title_watch_nvr_device),
				AppTestSupport.text(page, R.id.top_navigation_label));
		assertFalse(page.findViewById(R.id.nvrIpEdit).isEnabled());
		page.findViewById(R.id.top_navigation_btn_right).performClick();
		page = Robolectric.buildActivity(NvrDeviceInfoActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals(frame.getString(R.string.title_edit_nvr_device),
				AppTestSupport.text(page, R.id.top_navigation_label));
		type(page, R.id.nvrIpEdit, "127.0.0.2");
		NvrDeviceInfoActivity editing = page;
		page.findViewById(R.id.top_navigation_btn_right).performClick();
		AppTestSupport.waitFor(() -> editing.isFinishing());
		assertEquals(frame.getString(R.string.SaveDeviceSucceeded), ShadowToast.getTextOfLatestToast());
		Object store = new NvrDao(frame).queryAll().get(0);
		assertEquals("Store", ((com.jaltalin.nvr.DeviceEntry) store).deviceName);
		assertEquals("127.0.0.2", ((com.jaltalin.nvr.DeviceEntry) store).ip);
	}

	@Test
	public void p2pCameraPageShowsItsMacAndSavesIt() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openCameras(frame);
		addP2p(frame, "Yard", "0200009F8E7D");
		DeviceManagerTest.tap(row(frame, 3));
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		DeviceInfoPageActivity page = started(frame, DeviceInfoPageActivity.class, request);
		assertEquals("0200009F8E7D", ((CharSplittedEditText) page.findViewById(R.id.deviceInfoPageP2pEdit)).getTextContent());
		page.findViewById(R.id.edit_button).performClick();
		save(page);
		assertTrue(page.isFinishing());
	}

	private static String saveFails(Activity page) throws InterruptedException {
		save(page);
		assertFalse(page.isFinishing());
		return AppTestSupport.toast();
	}

	@Test
	public void devicePageAnswersEachFaultWithItsMessage() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		DB_Operators.getInstance(frame).AddOnvifDevice("127.0.0.1", 8081, "admin", "1234", "Gate");
		openCameras(frame);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		DeviceInfoPageActivity page = addPage(frame, R.id.deviceInfoPageProtocolOnvif, request);
		assertEquals(frame.getString(R.string.device_content_add_nullname), saveFails(page));
		type(page, R.id.deviceInfoPageNameEdit, "Gate");
		type(page, R.id.deviceInfoPageUserEdit, "");
		assertEquals(frame.getString(R.string.device_content_add_null_username), saveFails(page));
		type(page, R.id.deviceInfoPageUserEdit, "admin");
		assertEquals(frame.getString(R.string.device_content_add_null_password), saveFails(page));
		type(page, R.id.deviceInfoPagePasswordEdit, "1234");
		assertEquals(frame.getString(R.string.device_content_add_name_repeat), saveFails(page));
		type(page, R.id.deviceInfoPageNameEdit, "Gate 2");
		assertEquals(frame.getString(R.string.device_content_add_null_ip), saveFails(page));
		type(page, R.id.deviceInfoPageIpEdit, "127.0.0.1");
		type(page, R.id.deviceInfoPagePortEdit, "70000");
		assertEquals(frame.getString(R.string.device_content_add_null_port_num), saveFails(page));
		type(page, R.id.deviceInfoPagePortEdit, "99999999999");
		assertEquals(frame.getString(R.string.device_content_add_null_port_num), saveFails(page));
		type(page, R.id.deviceInfoPagePortEdit, "8081");
		assertEquals(frame.getString(R.string.device_content_add_ip_repeat1) + "127.0.0.1:8081"
				+ frame.getString(R.string.device_content_add_ip_repeat2), saveFails(page));

		page.findViewById(R.id.deviceInfoPageTypeSelector).performClick();
		page.findViewById(R.id.deviceInfoPageProtocolRtsp).performClick();
		type(page, R.id.deviceInfoPageMainEdit, "http://127.0.0.1/main");
		assertEquals(frame.getString(R.string.device_content_add_rtsp_fail), saveFails(page));

		page.findViewById(R.id.deviceInfoPageTypeSelector).performClick();
		page.findViewById(R.id.deviceInfoPageProtocolP2p).performClick();
		CharSplittedEditText mac = (CharSplittedEditText) page.findViewById(R.id.deviceInfoPageP2pEdit);
		mac.setTextContent("02:00:00");
		assertEquals(frame.getString(R.string.device_content_add_not_recommended_mac), saveFails(page));
		mac.setTextContent("0200001a2b3c");
		type(page, R.id.deviceInfoPageUserEdit, "administrator123");
		assertEquals(frame.getString(R.string.device_content_add_user_length_too_long), saveFails(page));
		assertEquals(1, DB_Operators.getInstance(frame).DBGetCamIDsFilter().length);
	}

	@Test
	public void nvrPageReportsTheLastFaultFound() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openCameras(frame);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		AppTestSupport.click(frame, R.id.button_add_nvr);
		NvrDeviceInfoActivity page = started(frame, NvrDeviceInfoActivity.class, request);
		String[][] cases = {
				{ "", "127.0.0.1", "80", "admin", "1234", frame.getString(R.string.validation_nvr_device_name_empty) },
				{ "Store", "bad ip!", "80", "admin", "1234", frame.getString(R.string.validation_nvr_ip_invalid) },
				{ "Store", "127.0.0.1", "", "admin", "1234", frame.getString(R.string.validation_nvr_port_empty) },
				{ "Store", "127.0.0.1", "99999999999", "admin", "1234", frame.getString(R.string.device_content_add_null_port_num) },
				{ "Store", "127.0.0.1", "80", "", "1234", frame.getString(R.string.system_username_notempty_tips) },
				{ "", "", "", "", "", frame.getString(R.string.system_password_notempty_tips) } };
		for (String[] c : cases) {
			type(page, R.id.nvrDeviceNameEdit, c[0]);
			type(page, R.id.nvrIpEdit, c[1]);
			type(page, R.id.nvrPortEdit, c[2]);
			type(page, R.id.nvrUsernameEdit, c[3]);
			type(page, R.id.nvrPasswordEdit, c[4]);
			page.findViewById(R.id.top_navigation_btn_right).performClick();
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(page.isFinishing());
		assertEquals(0, new NvrDao(frame).queryAll().size());
	}
}
