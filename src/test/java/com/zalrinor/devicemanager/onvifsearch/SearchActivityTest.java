/*
 * Drives the ONVIF search end to end under Robolectric. It starts the app, opens the device
 * manager's cameras page and launches the search through its add button. It then waits for
 * results, picks two of the three devices found, enters credentials and adds them. Finally it
 * closes the search and checks that the cameras page lists the new devices.
 */
package com.zalrinor.devicemanager.onvifsearch;

import static com.melritro.msight.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.devicemanager.DeviceInfoPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** ONVIF search, opened from the device manager's cameras page. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchListsTheCamerasHereAndAddsTheChosenOnes() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		DeviceInfoPageTest.openCameras(frame);
		AppTestSupport.click(frame, R.id.button_add);
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		SearchActivity search = DeviceInfoPageTest.started(frame, SearchActivity.class, request);
		// Polls up to 100 times with a 100 ms settle each, about ten seconds in all, until the
		// search has built its adapter. The checks below need the finished result list and the
		// dismissed progress dialog.
		for (int i = 0; i < 100 && search.adapter == null; i++) {
			AppTestSupport.settle(100);
		}
		assertTrue(search.searchProgressDialog == null);
		assertEquals("3", text(search, R.id.total_count));
		ListView list = AppTestSupport.list(search, R.id.onvif_list);
		// Makes the ListView create its rows so that getChildAt returns row views with the name
		// and checkbox.
		Shadows.shadowOf(list).populateItems();
		assertEquals("127.0.0.1:8081", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_select)).isChecked());

		// Select-all checks all three rows, and the item click on index 2 then unchecks the third.
		// That leaves two chosen, which is the selected count asserted after the add.
		search.findViewById(R.id.select_all_checkBox).performClick();
		Shadows.shadowOf(list).performItemClick(2);
		Shadows.shadowOf(list).populateItems();
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_select)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox_select)).isChecked());
		AppTestSupport.type(search, R.id.username_value, "admin");
		AppTestSupport.type(search, R.id.password_value, "1234");
		search.findViewById(R.id.btn_add).performClick();
		AppTestSupport.waitFor(() -> !search.addProgressDialog.isShowing());
		// Waiting for the dialog alone is not enough. The database lookups below also need every
		// AddDevicesThread to have ended, so all live threads are scanned, for up to 2000 ms.
		AppTestSupport.waitFor("the add worker ends", 2000,
				() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof AddDevicesThread));
		assertEquals("2", text(search, R.id.selected_count));
		assertEquals("0", text(search, R.id.failed_count));
		DB_Operators db = DB_Operators.getInstance(frame);
		// Both devices share the address 127.0.0.1. The second is stored under the name with a
		// "_1" suffix, and their ONVIF ports, 8081 and 8082, tell them apart.
		assertEquals(8081, db.DBGetCamBasicInfoByID(db.DBGetCamIDByCamName("127.0.0.1")).getOnvifPort());
		assertEquals(8082, db.DBGetCamBasicInfoByID(db.DBGetCamIDByCamName("127.0.0.1_1")).getOnvifPort());

		search.findViewById(R.id.btn_close).performClick();
		// Hands the search's result back to the frame through the request captured when the search
		// was started.
		DeviceInfoPageTest.back(frame, request[0], search);
		assertEquals("[ONVIF-2 devices, 127.0.0.1, 127.0.0.1_1, RTSP-0 devices, P2P-0 devices]",
				DeviceInfoPageTest.rows(frame).toString());
	}
}
