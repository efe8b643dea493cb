/*
 * Robolectric tests that create real media files through an IpCamera with an open stream, then
 * open the media center from the main frame and check the grid, the image gallery, the video
 * player and edit mode through their views. Snapshots come from saveJpg, and recordings from two
 * saveRecord calls with a wait between them. Every test starts a fresh app in start() and works on
 * the db_record_path folder on mounted external storage; names() finds what was written by
 * extension. shown() reduces the grid to header dates and V/P markers, and the touch helpers build
 * taps, swipes and pinches by hand. The default time zone and one system property are JVM-wide, so
 * they are changed per test and put back in restore().
 */
package com.zalrinor.mediacenter;

import static com.melritro.msight.AppTestSupport.answer;
import static com.melritro.msight.AppTestSupport.swipe;
import static com.melritro.msight.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.zalrinor.component.IpCamera;
import com.zalrinor.mediacenter.stickyheadergridview.MediaGridAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The media center over the files the app writes: snapshots and recordings are taken through IpcCtl's
 * SaveJpg/StartRecord/StopRecord the way live view's IpCamera calls them (stand-in camera library).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCenterTest {
	/**
	 * Read when the instance is built, before any test calls TimeZone.setDefault, so restore() can
	 * put back the default that held before the test.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private MainFrameActivity frame;
	/**
	 * Folder the camera writes into and the media center lists: the external storage root plus the
	 * db_record_path string resource.
	 */
	private File dir;

	@Before
	public void start() throws Exception {
		// Gallery selections are reported after layout, as Android does, not at once.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Set before startApp so the app finds external storage mounted from its first check; dir
		// below lives under that storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The started activity; every helper finds views and pages through it.
		frame = AppTestSupport.startApp();
		dir = new File(Environment.getExternalStorageDirectory(), frame.getString(R.string.db_record_path));
	}

	@After
	public void restore() {
		// The property is JVM-wide, so it is cleared to keep it from reaching later tests.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// gridListsMedia... moves the default zone to both ends of the range; without this, later
		// tests would name and date their files in that zone.
		TimeZone.setDefault(zone);
	}

	/** A live-view camera with its stream open, as live view opens one through the camera manager. */
	private IpCamera camera() throws Exception {
		// Camera id 1 with loopback address, credentials and RTSP URL; OpenStream must follow
		// InitCam.
		IpCamera cam = new IpCamera(frame, 1);
		cam.InitCam(1, 0, "Door", "127.0.0.1", "admin", "admin", "rtsp://127.0.0.1/main", 0, 554, -1L, -1L);
		cam.OpenStream();
		// Polls at most 60 times at 50 ms, about 3 s, while IsStreamOK is nonzero. The camera is
		// returned even if the stream never reports OK, so a failure shows in the later
		// assertions.
		for (int i = 0; i < 60 && cam.IsStreamOK() != 0; i++)
			AppTestSupport.settle(50);
		return cam;
	}

	private static void snapshot(IpCamera cam) throws InterruptedException {
		Thread.sleep(20);
		cam.saveJpg();
	}

	private static void record(IpCamera cam, int seconds) throws InterruptedException {
		Thread.sleep(20);
		// The first saveRecord starts a recording and the second stops it. The recording's length,
		// which the player later reports as its duration, comes from the SystemClock.sleep between
		// them.
		cam.saveRecord();
		SystemClock.sleep(seconds * 1000L);
		cam.saveRecord();
	}

	private List<String> names(String ext) {
		// Keeps the order of File.list, which is not specified, so callers use get(0) only where a
		// single file of that extension exists. dir.list() is null if the folder is missing.
		List<String> found = new ArrayList<String>();
		for (String name : dir.list())
			if (name.endsWith(ext))
				found.add(name);
		return found;
	}

	private GridView openMediaCenter() throws Exception {
		// These two clicks, in this order, lead from the start page to the media center.
		AppTestSupport.click(frame, R.id.btn_previousframe);
		AppTestSupport.click(frame, R.id.media_center);
		// Waits up to 3 s, in 50 ms steps, while the latest dialog is still showing; with no
		// dialog at all it goes on at once.
		for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++)
			AppTestSupport.settle(50);
		// the frame drops a click within 200 ms of the one before (AppUtils.isFastClick)
		AppTestSupport.settle(250);
		// Fails here if either click was dropped or the page never opened, rather than later on a
		// missing grid.
		assertTrue(AppTestSupport.page(frame) instanceof MediaCenterFragment);
		// The view is a StickyGridHeadersGridView; shown() relies on that when it casts.
		return (GridView) frame.findViewById(R.id.gridView);
	}

	/**
	 * What the grid shows in order: a header's date (the view the grid draws over a group's first row),
	 * V for a video cell, P for a picture cell.
	 */
	private static List<String> shown(GridView grid) {
		List<String> found = new ArrayList<String>();
		// A child with a header adds only its date, a cell with a play icon adds V or P, and any
		// other child is skipped. For example, a day A with a video and a picture and a day B with
		// one picture gives [A, V, P, B, P].
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			View header = ((StickyGridHeadersGridView) grid).getHeaderAt(i);
			if (header != null)
				found.add(((TextView) header.findViewById(R.id.date_text)).getText().toString());
			else if (child.findViewById(R.id.play_btn_icon) != null)
				found.add(child.findViewById(R.id.play_btn_icon).getVisibility() == View.VISIBLE ? "V" : "P");
		}
		return found;
	}

	private static List<View> cells(GridView grid) {
		List<View> found = new ArrayList<View>();
		// Only children that hold list_image, which are media cells and not headers, are kept, in
		// on-screen order.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i).findViewById(R.id.list_image) != null)
				found.add(grid.getChildAt(i));
		return found;
	}

	private static void tap(GridView grid, View cell) {
		// Child indexes restart at the first visible row, so the adapter position is the first
		// visible position plus the child index. idle() then lets the click's follow-up run before
		// the test reads the page.
		int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
		AppTestSupport.idle();
	}

	private static String day(String fileName) {
		// Takes the second underscore-separated field of the name, then its first eight digits as
		// year, month and day. For example, "Door_20240102080000_5_1.jpg" gives "20240102080000"
		// and then "2024-01-02".
		String date = fileName.split("_")[1];
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** One touch event; xy holds x and y of each finger. */
	private static void touch(View view, int action, long down, long at, float... xy) {
		// Each finger takes an x and a y value; a trailing odd value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids match their indexes 0..n-1, which the pointer index in pinchOut's
			// POINTER_DOWN/UP actions relies on.
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// The remaining arguments are meta state 0, button state 0, x and y precision 1, and
		// device id, edge flags, source and flags all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers 200 px apart moving to 300 px apart. */
	private static void pinchOut(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Pointer index 1 shifted into the action bits, so POINTER_DOWN/UP name the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, t, t, x - 100, y);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | second, t, t + 10, x - 100, y, x + 100, y);
		// Each of the five moves spreads each finger 10 px further out. The fingers end at x-150
		// and x+150, 300 px apart instead of 200, which is 1.5 times the start; the test asks only
		// for more than 1.2 times the fitted scale.
		for (int i = 1; i <= 5; i++)
			touch(view, MotionEvent.ACTION_MOVE, t, t + 10 + 10 * i, x - 100 - 10 * i, y, x + 100 + 10 * i, y);
		touch(view, MotionEvent.ACTION_POINTER_UP | second, t, t + 80, x - 150, y, x + 150, y);
		// The lift after the second finger's carries only the first finger, as a real two-finger
		// release would.
		touch(view, MotionEvent.ACTION_UP, t, t + 90, x - 150, y);
		AppTestSupport.idle();
	}

	private static float scale(ImageView image) {
		float[] values = new float[9];
		// The image matrix is copied before its nine values are read; MSCALE_X is the horizontal
		// scale.
		new Matrix(image.getImageMatrix()).getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Waits (two seconds at most) for the player's one-second tick to show this time or a later one. */
	private static String tick(TextView time, String atLeast) throws InterruptedException {
		// The times are fixed-width, zero-padded "HH:MM:SS" text, so string order matches time
		// order. 40 polls of 50 ms make the two-second limit.
		for (int i = 0; i < 40 && time.getText().toString().compareTo(atLeast) < 0; i++)
			AppTestSupport.settle(50);
		return time.getText().toString();
	}

	@Test
	public void gridListsMediaNewestFirstUnderOneHeaderPerDate() throws Exception {
		IpCamera cam = camera();
		// GMT-12 and GMT+14 are 26 hours apart, so two snapshots taken moments apart always fall
		// on different local dates, whatever the clock reads.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
		snapshot(cam);
		// Only one .jpg exists at this point, so get(0) names the snapshot taken under GMT-12.
		String older = names(".jpg").get(0);
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
		snapshot(cam);
		record(cam, 2);
		// The recording made under GMT+14, after the second snapshot.
		String newer = names(".avi").get(0);

		GridView grid = openMediaCenter();

		// The newest date comes first. Within it the video, recorded after the second snapshot,
		// comes before that snapshot, and the older date with its one picture comes last.
		assertEquals(Arrays.asList(day(newer), "V", "P", day(older), "P"), shown(grid));
		for (View cell : cells(grid))
			assertNotNull(((BitmapDrawable) cell.findViewById(R.id.list_image).getBackground()).getBitmap());
		assertEquals(View.GONE, frame.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void galleryShowsSwipesZoomsAndDeletes() throws Exception {
		IpCamera cam = camera();
		snapshot(cam);
		snapshot(cam);
		GridView grid = openMediaCenter();
		// The first cell is the newest snapshot, so the gallery opens at "1/2".
		tap(grid, cells(grid).get(0));

		GalleryImageFragment gallery = (GalleryImageFragment) AppTestSupport.page(frame);
		ImageView image = (ImageView) frame.findViewById(R.id.mainImageView);
		BitmapFactory.Options file = new BitmapFactory.Options();
		file.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the file's size. The shown bitmap must be as wide as the
		// file, not a smaller sample.
		BitmapFactory.decodeFile(gallery.currentItem.getPath(), file);
		assertEquals(file.outWidth, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals("1/2", gallery.pageIndicator.getText().toString());
		// Clicking the control layout shows the thumbnail strip, holding both pictures.
		AppTestSupport.click(frame, R.id.controlsLayoutImageView);
		assertEquals(View.VISIBLE, gallery.thumbnailGallery.getVisibility());
		assertEquals(2, gallery.thumbnailGallery.getCount());

		// A swipe from 80 % to 10 % of the width moves to the next picture; the reverse swipe
		// moves back.
		swipe(image, image.getWidth() * 0.8f, image.getWidth() * 0.1f);
		assertEquals("2/2", gallery.pageIndicator.getText().toString());
		swipe(image, image.getWidth() * 0.1f, image.getWidth() * 0.8f);
		assertEquals("1/2", gallery.pageIndicator.getText().toString());
		// The fitted scale before the pinch is the baseline for the zoom check.
		float fit = scale(image);
		pinchOut(image);
		assertTrue(scale(image) > fit * 1.2f);

		// A swipe that starts and ends at the same x acts as a tap. The controls layout must then
		// be visible, since the delete button sits in it.
		swipe(image, image.getWidth() / 2f, image.getWidth() / 2f);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.galleryControlsLayout).getVisibility());
		String first = gallery.currentItem.getPath();
		// Delete asks first; only the positive answer removes the file, drops it from
		// frame.mediaItems and renumbers the indicator.
		AppTestSupport.click(frame, R.id.deleteButton);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(first).exists());
		assertEquals(1, frame.mediaItems.size());
		assertEquals("1/1", gallery.pageIndicator.getText().toString());

		// Deleting the last picture empties the folder. After a pause the app is back on the grid,
		// now showing its empty view.
		AppTestSupport.click(frame, R.id.deleteButton);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, names(".jpg").size());
		AppTestSupport.settle(300);
		assertTrue(AppTestSupport.page(frame) instanceof MediaCenterFragment);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void playerPlaysTheRecordingThroughPlayerCtrl() throws Exception {
		// A 10-second recording, so the player's duration reads 00:00:10.
		record(camera(), 10);
		String video = names(".avi").get(0);
		GridView grid = openMediaCenter();
		tap(grid, cells(grid).get(0));
		// The gallery's play button opens the recording in VideoPlayerFragment.
		AppTestSupport.click(frame, R.id.videoPlayButton);

		VideoPlayerFragment player = (VideoPlayerFragment) AppTestSupport.page(frame);
		TextView time = (TextView) frame.findViewById(R.id.current);
		assertEquals("00:00:10", AppTestSupport.text(frame, R.id.duration));
		// The title joins the file name and the play state, such as "Normal speed", "Paused",
		// "Slow x2.0" or "Fast x2.0".
		assertEquals(video + " Normal speed", player.titleView.getText().toString());
		String played = tick(time, "00:00:01");
		// Waits for the first tick; the upper bound of 5 s allows for a slow tick.
		assertTrue(played, played.compareTo("00:00:01") >= 0 && played.compareTo("00:00:05") < 0);

		// play pauses and shows pick_picture, and pick_picture resumes at normal speed.
		AppTestSupport.click(frame, R.id.play);
		assertEquals(video + " Paused", player.titleView.getText().toString());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.pick_picture).getVisibility());
		AppTestSupport.click(frame, R.id.pick_picture);
		assertEquals(video + " Normal speed", player.titleView.getText().toString());

		View bar = player.seekBar;
		// Middle of the track, leaving out the padding on both sides. A tap there seeks to half of
		// 10 s, and 5 to 7 s is accepted once the tick catches up.
		float half = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
		long t = SystemClock.uptimeMillis();
		touch(bar, MotionEvent.ACTION_DOWN, t, t, half, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, t, t + 50, half, bar.getHeight() / 2f);
		String seeked = tick(time, "00:00:05");
		assertTrue(seeked, seeked.compareTo("00:00:05") >= 0 && seeked.compareTo("00:00:07") <= 0);

		// One press of nextpreviouspictruebtn gives Slow x2.0, and two presses of
		// changePlayerWindows from there give Fast x2.0.
		AppTestSupport.click(frame, R.id.nextpreviouspictruebtn);
		assertEquals(video + " Slow x2.0", player.titleView.getText().toString());
		AppTestSupport.click(frame, R.id.changePlayerWindows);
		AppTestSupport.click(frame, R.id.changePlayerWindows);
		assertEquals(video + " Fast x2.0", player.titleView.getText().toString());

		// play_pause saves the current frame as one .jpg in dir, and its full path is shown quoted
		// in a toast.
		AppTestSupport.click(frame, R.id.play_pause);
		assertEquals(1, names(".jpg").size());
		assertEquals("\"" + new File(dir, names(".jpg").get(0)) + "\"", toast());

		// The clock is moved 20 s on, well past the 10-second clip. The player then ends paused,
		// with its time back at 00:00:00.
		SystemClock.sleep(20000);
		for (int i = 0; i < 40 && !player.titleView.getText().toString().endsWith("Paused"); i++)
			AppTestSupport.settle(50);
		assertEquals(video + " Paused", player.titleView.getText().toString());
		assertEquals("00:00:00", time.getText().toString());

		Configuration landscape = new Configuration(frame.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A landscape configuration change puts the window into full screen.
		AppTestSupport.frame.configurationChange(landscape);
		assertTrue((frame.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// Going back clears the static VideoPlayerFragment.player and returns to the gallery.
		AppTestSupport.back(frame);
		assertNull(VideoPlayerFragment.player);
		assertTrue(AppTestSupport.page(frame) instanceof GalleryImageFragment);
	}

	@Test
	public void editModeSelectsAndDeletesVideoWithItsThumbnail() throws Exception {
		IpCamera cam = camera();
		snapshot(cam);
		snapshot(cam);
		record(cam, 2);
		// The thumbnail's name is the .avi name with its last underscore field replaced by ".jpg",
		// kept under media_path_thumb. For example, "Door_20240102080000_5_1.avi" becomes
		// "Door_20240102080000_5.jpg".
		File thumb = new File(dir, frame.getString(R.string.media_path_thumb) + "/"
				+ names(".avi").get(0).replaceAll("_[^_]*$", ".jpg"));
		assertTrue(thumb.exists());
		GridView grid = openMediaCenter();

		// btn_nextframe enters edit mode. The title counts selected items against all items: 0 of
		// the 3 files here.
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals(View.VISIBLE, frame.findViewById(R.id.edit_bar).getVisibility());
		assertEquals("Media Center(0/3)", AppTestSupport.title(frame));
		// In edit mode a tap selects the cell and shows its checkbox instead of opening it. The
		// title then reads "Download" with the count.
		tap(grid, cells(grid).get(0));
		assertEquals("Download(1/3)", AppTestSupport.title(frame));
		assertEquals(View.VISIBLE, cells(grid).get(0).findViewById(R.id.checkbox).getVisibility());
		// Deleting the selected video removes its thumbnail as well. The day's header stays,
		// followed by the two pictures.
		AppTestSupport.click(frame, R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, names(".avi").size());
		assertFalse(thumb.exists());
		assertEquals(Arrays.asList("P", "P"), shown(grid).subList(1, 3));

		// select_all picks both remaining pictures. The negative answer to the delete prompt keeps
		// both files.
		AppTestSupport.click(frame, R.id.select_all);
		assertEquals("Media Center(2/2)", AppTestSupport.title(frame));
		AppTestSupport.click(frame, R.id.delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, names(".jpg").size());

		// Waits out the frame's fast-click window before btn_nextframe is pressed again. Leaving
		// edit mode hides the bar and sets the checkboxes to INVISIBLE.
		AppTestSupport.settle(250);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals(View.GONE, frame.findViewById(R.id.edit_bar).getVisibility());
		assertEquals("Media Center", AppTestSupport.title(frame));
		assertEquals(View.INVISIBLE, cells(grid).get(0).findViewById(R.id.checkbox).getVisibility());
	}

	@Test
	public void emptyFolderShowsEmptyStateAndRefusesEditMode() throws Exception {
		GridView grid = openMediaCenter();
		// No file was written, so the grid is empty and btn_nextframe does not open the edit bar.
		assertEquals(0, grid.getCount());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.empty_view).getVisibility());
		AppTestSupport.click(frame, R.id.btn_nextframe);
		assertEquals(View.GONE, frame.findViewById(R.id.edit_bar).getVisibility());
	}

	@Test
	public void deleteWithoutSelectionAsksForFiles() throws Exception {
		snapshot(camera());
		openMediaCenter();
		AppTestSupport.click(frame, R.id.btn_nextframe);
		// Delete with nothing selected shows please_select_files and removes nothing.
		AppTestSupport.click(frame, R.id.delete);
		assertEquals(frame.getString(R.string.please_select_files), toast());
		assertEquals(1, names(".jpg").size());
	}

	@Test
	public void datesComeFromTheNameAndOnlyJpgAndAviAreListed() throws Exception {
		snapshot(camera());
		File taken = new File(dir, names(".jpg").get(0));
		// A real JPEG's bytes are reused, so the hand-named files are decodable pictures.
		byte[] jpeg = Files.readAllBytes(taken.toPath());
		taken.delete();
		// All these files are written now, so the dates can only come from the names: 2024-01-02
		// for Door and Gate, and 2024-01-01. The ".JPG", ".txt" and bare ".jpg" names are all
		// missing from the grid.
		for (String name : new String[] { "Door_20240102080000_5_1.jpg", "Gate_20240102235900_6_2.jpg",
				"Door_20240101120000_7_1.jpg", "Door_20240103120000_8_1.JPG", "Door_20240104120000_9_1.txt", ".jpg" })
			Files.write(new File(dir, name).toPath(), jpeg);

		GridView grid = openMediaCenter();
		assertEquals(Arrays.asList("2024-01-02", "P", "P", "2024-01-01", "P"), shown(grid));

		MediaGridAdapter adapter = ((MediaCenterFragment) AppTestSupport.page(frame)).adapter;
		String thumbs = dir + "/" + frame.getString(R.string.media_path_thumb) + "/";
		// getThumbnailPath keeps the first three underscore fields, so the four-field and
		// three-field video names both map to "Door_20240102080000_5.jpg". A name with only two
		// fields has no thumbnail, so the result is null.
		assertEquals(thumbs + "Door_20240102080000_5.jpg", adapter.getThumbnailPath(dir + "/Door_20240102080000_5_1.avi"));
		assertEquals(thumbs + "Door_20240102080000_5.jpg", adapter.getThumbnailPath(dir + "/Door_20240102080000_5.avi"));
		assertNull(adapter.getThumbnailPath(dir + "/Door_20240102080000.avi"));
	}
}
