/*
 * Drives the favorites screens of the app under Robolectric through the shared AppTestSupport
 * helpers. Each test starts a fresh app and opens the favorites page from the side menu, then acts
 * through real views, dialogs and synthetic touch events. It then checks titles, row texts, toasts
 * and the rows stored through DB_Operators. The private helpers form the usual path: openFavorites
 * returns the page's list and create adds a named favorite through the dialog. tap, longPress and
 * swipe build raw MotionEvent sequences, because favorite rows react to their own gestures rather
 * than to list item clicks.
 */
package com.zalrinor.realplay.favorites;

import static com.melritro.msight.AppTestSupport.list;
import static com.melritro.msight.AppTestSupport.row;
import static com.melritro.msight.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favorites page (side menu row "favorites"), what it opens, and live view's favorites popup. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * Settles before clicking so pending start-up work has run. The instanceof check fails early
	 * if the menu row opened another page, and the returned list is the one inside
	 * R.id.layout_container.
	 */
	private static ListView openFavorites(MainFrameActivity frame) throws InterruptedException {
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.favorites);
		assertTrue(AppTestSupport.page(frame) instanceof FavoritesFragment);
		return list(frame, R.id.layout_container);
	}

	/** The title bar's right button opens the new-favorite dialog; the name is typed and saved. */
	private static void create(MainFrameActivity frame, String name) throws InterruptedException {
		// The dialog is taken as the latest alert dialog, so this relies on the tap opening a new
		// one; if the tap opened none, the previous dialog would be filled and clicked again.
		AppTestSupport.tap(frame, R.id.btn_nextframe);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.favorites_name_input)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The short settle lets the save reach the list adapter and any toast before the caller
		// reads them.
		AppTestSupport.settle(50);
	}

	private static String rowText(ListView list, int position, int id) throws InterruptedException {
		// Reads one TextView of a list row by view id; the row itself comes from
		// AppTestSupport.row, with positions counted from the list's first row.
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	private static void touch(View row, int action, float x, long down, long at) {
		// Builds one touch at a fixed y of 20 with meta state 0. down is the gesture's start time
		// and at is this event's time, so every event of one gesture carries the same down time.
		row.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 20, 0));
	}

	/** A favorites row takes its own touches (a gesture detector): tap, long press, swipe. */
	private static void tap(ListView list, int position) throws InterruptedException {
		View row = row(list, position);
		// Down and up share the down time t and are only 50 ms apart, far short of longPress's 700
		// ms hold. settle(100) then gives the row's handler time to open the group.
		long t = SystemClock.uptimeMillis();
		touch(row, MotionEvent.ACTION_DOWN, 100, t, t);
		touch(row, MotionEvent.ACTION_UP, 100, t, t + 50);
		AppTestSupport.settle(100);
	}

	private static void longPress(ListView list, int position) throws InterruptedException {
		View row = row(list, position);
		long t = SystemClock.uptimeMillis();
		touch(row, MotionEvent.ACTION_DOWN, 100, t, t);
		// Holding 700 ms of real time between down and up lets the row's gesture detector report a
		// long press; the up event carries the actual current time.
		AppTestSupport.settle(700);
		touch(row, MotionEvent.ACTION_UP, 100, t, SystemClock.uptimeMillis());
	}

	private static void swipe(ListView list, int position) throws InterruptedException {
		View row = row(list, position);
		long t = SystemClock.uptimeMillis();
		touch(row, MotionEvent.ACTION_DOWN, 300, t, t);
		// Ten MOVE events step x from 280 down to 100 in 20-pixel steps, a leftward drag of 200
		// pixels from the down at 300. Their times run from t+20 to t+200 (t+300-x), and the UP at
		// t+200 ends the swipe.
		for (int x = 280; x >= 100; x -= 20) {
			touch(row, MotionEvent.ACTION_MOVE, x, t, t + 300 - x);
		}
		touch(row, MotionEvent.ACTION_UP, 100, t, t + 200);
	}

	/**
	 * Each new favorite shows as a row with its channel count in brackets. Swiping a row reveals
	 * its delete button, and confirming removes the favorite from the database. A long press
	 * enters batch mode, whose title reads selected/total.
	 */
	@Test
	public void createSwipeDeleteAndBatchDelete() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		ListView list = openFavorites(frame);
		assertEquals("Favorites", AppTestSupport.title(frame));
		create(frame, "Home");
		create(frame, "Office");
		assertEquals("Home ( 0 )", rowText(list, 0, R.id.favorites_item_name));
		assertEquals("Office ( 0 )", rowText(list, 1, R.id.favorites_item_name));
		assertEquals(View.GONE, frame.findViewById(R.id.empty_view).getVisibility());

		swipe(list, 0);
		// After the swipe, the first visible child is still row 0, and its delete button must be
		// visible before it is clicked.
		View delete = list.getChildAt(0).findViewById(R.id.favorites_item_delete_button);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// answer presses the confirm dialog's positive button; only after that does the stored
		// count drop to 1.
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		DB_Operators db = DB_Operators.getInstance(frame);
		assertEquals(1, db.DBGetFavoritesCount());
		assertEquals("Office ( 0 )", rowText(list, 0, R.id.favorites_item_name));

		create(frame, "Garage");
		// A long press on the second of two rows starts batch selection with that row checked,
		// hence 1/2; select all then gives 2/2.
		longPress(list, 1);
		assertEquals("Favorites(1/2)", AppTestSupport.title(frame));
		AppTestSupport.tap(frame, R.id.btn_select_all);
		assertEquals("Favorites(2/2)", AppTestSupport.title(frame));
		AppTestSupport.tap(frame, R.id.btn_delete);
		AppTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
		// The batch delete finishes asynchronously, so the test waits for the delete bar to hide.
		// Only then does it check the database, the adapter, the plain title and the empty view.
		AppTestSupport.waitFor(() -> frame.findViewById(R.id.delete_button_bar).getVisibility() != View.VISIBLE);
		assertEquals(0, db.DBGetFavoritesCount());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("Favorites", AppTestSupport.title(frame));
		assertEquals(View.VISIBLE, frame.findViewById(R.id.empty_view).getVisibility());
	}

	/**
	 * An NVR named Hall is logged in, a new group is opened and channels are picked from the
	 * device tree. The stored id list joins nvrId-channelIndex pairs, each followed by a
	 * semicolon.
	 */
	@Test
	public void addChannelsToGroupAndList() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		int nvrId = AppTestSupport.addNvr("Hall");
		AppTestSupport.login(frame, nvrId, "Hall");
		ListView favorites = openFavorites(frame);
		create(frame, "Home");
		tap(favorites, 0);
		assertTrue(AppTestSupport.page(frame) instanceof FavoritesListFragment);
		assertEquals("Home", AppTestSupport.title(frame));
		assertEquals(0, list(frame, R.id.favoritesinfo_list_layout).getAdapter().getCount());

		AppTestSupport.tap(frame, R.id.btn_nextframe);
		assertTrue(AppTestSupport.page(frame) instanceof FavoritesDeviceAddFragment);
		ListView tree = list(frame, R.id.favoritesdeviceadd_list_layout);
		assertEquals("  Hall(4 - channels)", rowText(tree, 0, R.id.realplaychannel_devicename));
		// Clicking the device row expands it: one device row plus four channel rows gives 5 items.
		// Positions 1 and 3 are therefore channels 0 and 2, stored as nvrId-0; and nvrId-2; and
		// listed as Camera 01 and Camera 03.
		tree.performItemClick(row(tree, 0), 0, 0);
		assertEquals(5, tree.getAdapter().getCount());
		tree.performItemClick(row(tree, 1), 1, 1);
		tree.performItemClick(row(tree, 3), 3, 3);
		// The right button saves the picks and returns to the favorites page, not to the group, so
		// the favorites list is looked up again.
		AppTestSupport.tap(frame, R.id.btn_nextframe);
		assertTrue(AppTestSupport.page(frame) instanceof FavoritesFragment);
		DB_Operators db = DB_Operators.getInstance(frame);
		// Home is the only favorite at this point, so index 0 of the filtered ids is its id.
		assertEquals(nvrId + "-0;" + nvrId + "-2;", db.DBGetFavoritesById(db.DBGetFavoritesIDsFilter()[0]).getIdList());
		favorites = list(frame, R.id.layout_container);
		assertEquals("Home ( 2 )", rowText(favorites, 0, R.id.favorites_item_name));

		tap(favorites, 0);
		ListView channels = list(frame, R.id.favoritesinfo_list_layout);
		assertEquals(2, channels.getAdapter().getCount());
		assertEquals("Camera 01", rowText(channels, 0, R.id.realplaychannel_devicename));
		assertEquals("Camera 03", rowText(channels, 1, R.id.realplaychannel_devicename));
	}

	/**
	 * A favorite stored straight in the database with channels 1 and 3 is played from the live
	 * view popup, which R.id.btn_snap_shot opens. Its two cameras take view indexes 1 and 2 in
	 * id-list order, while channel 0 reads index 0.
	 */
	@Test
	public void playFavoriteFromLiveViewPopup() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		int nvrId = AppTestSupport.addNvr("Hall");
		AppTestSupport.login(frame, nvrId, "Hall");
		DB_Operators db = DB_Operators.getInstance(frame);
		db.DBAddFavorites(new DB_MsFavorites("Door", nvrId + "-1;" + nvrId + "-3;"));
		// Gives the pending start-up and login work time to finish before the popup is opened.
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.btn_snap_shot);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.solution_list);
		assertEquals("Door ( 2 )", rowText(list, 0, R.id.popfavorites_item_name));
		row(list, 0).findViewById(R.id.popfavorites_item_playbtn).performClick();
		AppTestSupport.settle(200);
		// The play button closes the popup, and settle(200) gives the live view time to load the
		// group's cameras.
		assertFalse(popup.isShowing());
		assertEquals(2, ((RealPlayFragment) AppTestSupport.page(frame)).liveViewGroup.cameras.size());
		assertEquals(1, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 1).getViewIndex());
		assertEquals(2, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 3).getViewIndex());
		assertEquals(0, db.DBGetCamBasicInfoByExternIDAndChanID(nvrId, 0).getViewIndex());
	}

	/**
	 * Empty and duplicate names are refused with toasts and store nothing. A batch delete with
	 * nothing checked toasts and keeps the row. Once there are 32 favorites, the new-favorite
	 * button toasts and opens no dialog.
	 */
	@Test
	public void nameChecksAndLimits() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		ListView list = openFavorites(frame);
		DB_Operators db = DB_Operators.getInstance(frame);
		create(frame, "");
		assertEquals("Please enter a name for the favorite.", toast());
		create(frame, "Home");
		create(frame, "Home");
		assertEquals("A favorite with this name already exists.", toast());
		assertEquals(1, db.DBGetFavoritesCount());

		// The long press already checks the only row, so select all clears it here, leaving 0/1
		// for the empty-delete case.
		longPress(list, 0);
		AppTestSupport.tap(frame, R.id.btn_select_all);
		assertEquals("Favorites(0/1)", AppTestSupport.title(frame));
		AppTestSupport.tap(frame, R.id.btn_delete);
		assertEquals("Please select the favorites to delete.", toast());
		assertEquals(1, db.DBGetFavoritesCount());

		// Adding F2 to F32 straight to the database brings the total, with Home, to 32.
		for (int i = 2; i <= 32; i++) {
			db.DBAddFavorites(new DB_MsFavorites("F" + i, ""));
		}
		AppTestSupport.tap(frame, R.id.btn_nextframe);
		// The dialog that is latest after the first tap is kept. The second tap must toast the
		// limit and leave that same dialog as the latest, proving no new-favorite dialog was
		// built.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		AppTestSupport.tap(frame, R.id.btn_nextframe);
		assertEquals("The maximum number of favorites has been reached.", toast());
		assertSame("no new-favorite dialog at 32", last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void channelPickStopsAt64() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		for (int i = 1; i <= 17; i++) {
			AppTestSupport.login(frame, AppTestSupport.addNvr("N" + i), "N" + i);
		}
		ListView favorites = openFavorites(frame);
		create(frame, "Home");
		tap(favorites, 0);
		AppTestSupport.tap(frame, R.id.btn_nextframe);
		ListView tree = list(frame, R.id.favoritesdeviceadd_list_layout);
		FavorDevAdapter adapter = (FavorDevAdapter) tree.getAdapter();
		for (int i = 0; i < 16; i++) {
			row(tree, i).findViewById(R.id.realplaychannel_checkbox).performClick();
		}
		assertEquals(64, adapter.countCheckedItems());
		// Expanding row 16, the seventeenth device, places its first channel at position 17.
		tree.performItemClick(row(tree, 16), 16, 16);
		View leaf = row(tree, 17);
		// The 250 ms pause keeps this leaf click apart from the click that expanded the device.
		Thread.sleep(250);
		tree.performItemClick(leaf, 17, 17);
		assertEquals("64 channels can be selected at most.", toast());
		assertEquals(64, adapter.countCheckedItems());
		assertFalse(((ChannelItem) adapter.getItem(17)).isChecked());
	}
}
