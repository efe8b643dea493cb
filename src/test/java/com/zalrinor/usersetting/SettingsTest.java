/*
 * Exercises the general settings pages under Robolectric, starting with PIN protection being set,
 * changed, checked at start and on return, and removed. It also covers configuration toggles being
 * stored and shown again, the about page's update check and download, the contact popup, help and
 * a locale change. PINs are entered through type, which waits for a focused EditText and appends
 * digits. Results are read from toasts, titles and the preference keys isProtectedPassword and
 * pwd_protected. The update tests run a local HttpServer from AppTestSupport.versionServer that
 * advertises RELEASE, and the package download is held on the download latch until the progress
 * notification has been checked.
 */
package com.zalrinor.usersetting;

import static com.melritro.msight.AppTestSupport.prefs;
import static com.melritro.msight.AppTestSupport.text;
import static com.melritro.msight.AppTestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.UpdateService;
import com.sun.net.httpserver.HttpServer;
import com.zalrinor.database.MsParamStore;
import com.zalrinor.realplay.RealPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** General settings: PIN protection, configuration, about with update and contact, help, language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The release link the version server advertises; server() serves the package under this
	 * link's path.
	 */
	private static final String RELEASE = "http://127.0.0.1:18080/msight/msight-2.0.apk";
	/**
	 * Two hundred copies of an ASCII phrase form the package body, which is later compared byte
	 * for byte with the file the install intent points at.
	 */
	private static final byte[] APK = "msight-2.0 package ".repeat(200).getBytes(StandardCharsets.US_ASCII);

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Counted down once by the update test. The package handler waits on it, so the download
	 * cannot finish before the progress notification is checked.
	 */
	private final CountDownLatch download = new CountDownLatch(1);

	/**
	 * Setting a PIN takes it twice, and changing takes old, new, new. Tapping set while protection
	 * is on asks for the PIN once and turns protection off.
	 */
	@Test
	public void aPinIsSetChangedAndTurnedOff() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_access_password);
		assertEquals(app.getString(R.string.title_password_protected), AppTestSupport.title(frame));
		assertEquals(app.getString(R.string.status_off), text(frame, R.id.pwd_status_data));

		AppTestSupport.click(frame, R.id.pwd_set_pwd_layout);
		assertEquals(app.getString(R.string.title_set_password), AppTestSupport.title(frame));
		type(frame, "1234");
		type(frame, "1234");
		assertEquals(app.getString(R.string.notice_form_tip_set_success), toast());
		assertEquals(app.getString(R.string.status_on), text(frame, R.id.pwd_status_data));
		// pwd_protected holds the PIN exactly as typed.
		assertEquals("1234", prefs().getString("pwd_protected", ""));

		AppTestSupport.click(frame, R.id.pwd_modify_pwd_layout);
		assertEquals(app.getString(R.string.title_modify_password), AppTestSupport.title(frame));
		type(frame, "1234");
		type(frame, "5678");
		type(frame, "5678");
		assertEquals(app.getString(R.string.password_modified_successfully), toast());
		assertEquals("5678", prefs().getString("pwd_protected", ""));

		AppTestSupport.click(frame, R.id.pwd_set_pwd_layout);
		type(frame, "5678");
		assertEquals(app.getString(R.string.notice_form_password_protection_removed), toast());
		assertEquals(app.getString(R.string.status_off), text(frame, R.id.pwd_status_data));
		assertFalse(prefs().getBoolean("isProtectedPassword", true));
	}

	/**
	 * With protection stored in preferences, the launch activity hands off to PwdInputActivity.
	 * That activity refuses a wrong PIN; on the right one it finishes and starts
	 * MainFrameActivity. Returning to the main frame through stop and restart shows the PIN page
	 * with the left button and menu hidden, and an edge swipe must leave frame.a().f() false.
	 */
	@Test
	public void aProtectedAppAsksForThePinAtStartAndOnReturnWithTheMenuClosed() throws Exception {
		// commit writes synchronously, so both values are in place before the launch reads them.
		prefs().edit().putBoolean("isProtectedPassword", true).putString("pwd_protected", "1234").commit();
		Activity welcome = AppTestSupport.launch();
		// Robolectric records the started activity without running it, so the PIN activity is
		// built from the intent that waitForStart returns.
		PwdInputActivity input = Robolectric.buildActivity(PwdInputActivity.class, AppTestSupport.waitForStart(welcome)).setup().get();
		type(input, "4321");
		assertEquals(app.getString(R.string.wrong_password), toast());
		assertFalse(input.isFinishing());
		type(input, "1234");
		assertTrue(input.isFinishing());
		Intent main = shadowOf(input).getNextStartedActivity();
		assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());

		ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class, main).setup();
		MainFrameActivity frame = controller.get();
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
		AppTestSupport.tap(frame, R.id.btn_previousframe);
		// This is the lifecycle sequence of a return from the background. idle then runs posted
		// work so the PIN page is in place before the title is read.
		controller.pause().stop().restart().start().resume();
		AppTestSupport.idle();
		assertEquals(app.getString(R.string.title_input_password), AppTestSupport.title(frame));
		assertFalse(frame.a().f());
		assertEquals(View.INVISIBLE, frame.getLeftButton().getVisibility());
		assertEquals(View.INVISIBLE, frame.findViewById(R.id.menu).getVisibility());
		// A swipe from x 5 to 250 must not change frame.a().f() while the PIN page is up.
		AppTestSupport.swipe(frame.a(), 5, 250);
		assertFalse(frame.a().f());
		type(frame, "4321");
		assertEquals(app.getString(R.string.wrong_password), toast());
		assertTrue(AppTestSupport.page(frame) instanceof PwdCheckFragment);
		// The right PIN leads back to live view with its title.
		type(frame, "1234");
		assertEquals(app.getString(R.string.title_liveview), AppTestSupport.title(frame));
		assertTrue(AppTestSupport.page(frame) instanceof RealPlayFragment);
	}

	/**
	 * Each toggle is stored at once: coordinateType in preferences, and the TCP connection type
	 * and stream info flags in MsParamStore as 1. Opening the page again must show the stored
	 * states as a checked box and two selected toggles.
	 */
	@Test
	public void theConfigurationIsSavedAndReadBack() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_configuration);
		assertEquals(app.getString(R.string.title_advanced_configuration), AppTestSupport.title(frame));
		AppTestSupport.click(frame, R.id.switch_coordinate);
		assertEquals(app.getString(R.string.title_success), toast());
		AppTestSupport.click(frame, R.id.toggle_publish_stream);
		AppTestSupport.click(frame, R.id.toggle_show_stream_info);
		assertTrue(prefs().getBoolean("coordinateType", false));
		assertEquals(1, MsParamStore.getTcpConnType());
		assertEquals(1, MsParamStore.getShowStreamInfo());

		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_configuration);
		assertTrue(((CheckBox) frame.findViewById(R.id.switch_coordinate)).isChecked());
		assertTrue(frame.findViewById(R.id.toggle_publish_stream).isSelected());
		assertTrue(frame.findViewById(R.id.toggle_show_stream_info).isSelected());
	}

	@Test
	public void aboutFindsANewVersionAndTheUpdateIsDownloaded() throws Exception {
		// External storage is reported mounted before the app starts; the test later expects the
		// download to end in a file readable at the install intent's path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainFrameActivity frame = AppTestSupport.startApp();
		HttpServer server = server();
		try {
			openAbout(frame);
			assertEquals(app.getString(R.string.title_about), AppTestSupport.title(frame));
			checkForUpdate(frame);
			// The offer dialog's title must be has_newversion. Its positive button starts
			// UpdateService, which Robolectric records but does not run, so the service is built
			// by hand from the recorded intent.
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.has_newversion), shadowOf(offer).getTitle());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppTestSupport.idle();
			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

			// startCommand passes flags 0 and start id 1. The progress notification with id 0 is
			// read right after, while the package handler is still held on the latch.
			Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification progress = shadowOf(notifications).getNotification(0);
			assertEquals(R.layout.update_notification_layout, progress.contentView.getLayoutId());
			// Releasing the latch lets the handler send the package; the loop then polls up to 50
			// times at 100 ms, about five seconds, for the installer intent.
			download.countDown();
			Intent install = null;
			for (int i = 0; i < 50 && install == null; i++) {
				AppTestSupport.settle(100);
				install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			assertNotNull("the downloaded package is handed to the installer", install);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The file named by the install intent's data path must hold exactly the bytes served.
			assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			// Stopping with no delay frees the server even when an assertion above fails.
			server.stop(0);
		}
	}

	/**
	 * With lastVersion already equal to the advertised link, the check toasts checknosuc. A link
	 * that differs from it only by its https scheme must end in checknofailed instead.
	 */
	@Test
	public void theUpdateCheckSaysWhenThereIsNoNewVersionAndWhenItFails() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openAbout(frame);
		prefs().edit().putString("lastVersion", RELEASE).commit();
		HttpServer server = AppTestSupport.versionServer(RELEASE);
		try {
			checkForUpdate(frame);
			assertEquals(app.getString(R.string.checknosuc), toast());
		} finally {
			server.stop(0);
		}
		server = AppTestSupport.versionServer("https://127.0.0.1:18080/msight/msight-2.0.apk");
		try {
			checkForUpdate(frame);
			assertEquals(app.getString(R.string.checknofailed), toast());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Each contact option is used in turn, with the popup reopened in between. The website opens
	 * through ACTION_VIEW. Sales starts an activity for result with request code 1, whose
	 * EXTRA_INTENT holds an ACTION_SENDTO mailto. The app store text goes to the clipboard with a
	 * toast.
	 */
	@Test
	public void theContactPopupOpensTheWebsiteWritesToSalesAndCopiesTheDownloadLink() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		openAbout(frame);
		SettingFragment about = (SettingFragment) AppTestSupport.page(frame);
		AppTestSupport.click(frame, R.id.layout_contact);
		about.popupWindow.getContentView().findViewById(R.id.tv_email_website).performClick();
		Intent site = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(app.getString(R.string.website_link), site.getDataString());
		// Picking an option leaves popupWindow null, which is why every following option first
		// clicks the contact row again.
		assertNull(about.popupWindow);

		AppTestSupport.click(frame, R.id.layout_contact);
		about.popupWindow.getContentView().findViewById(R.id.tv_email_sales).performClick();
		ShadowActivity.IntentForResult mail = shadowOf(frame).getNextStartedActivityForResult();
		assertEquals(1, mail.requestCode);
		Intent sendTo = mail.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
		assertTrue(sendTo.getDataString().startsWith("mailto:" + app.getString(R.string.sales)));

		AppTestSupport.click(frame, R.id.layout_contact);
		about.popupWindow.getContentView().findViewById(R.id.tv_email_appstore).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(app.getString(R.string.app_store), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.app_store) + " " + app.getString(R.string.copy_to_clipboard), toast());
	}

	@Test
	public void helpShowsThePageFromTheAppsAssets() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_help);
		assertEquals(app.getString(R.string.title_help), AppTestSupport.title(frame));
		WebView page = (WebView) AppTestSupport.page(frame).getView();
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/help/" + app.getString(R.string.app_help_filename) + ".html", url);
		try (InputStream help = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(help.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>mSight Help</h2>"));
		}
	}

	/**
	 * Switching the qualifiers to zh and sending a configuration change through
	 * AppTestSupport.frame must finish the activity. It must also start the launcher's component
	 * again with FLAG_ACTIVITY_CLEAR_TOP set.
	 */
	@Test
	public void aLocaleChangeRestartsTheAppOnItsLauncher() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		RuntimeEnvironment.setQualifiers("zh");
		AppTestSupport.frame.configurationChange();
		assertTrue(frame.isFinishing());
		Intent restart = shadowOf(frame).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * Without a PIN the modify row is disabled. A mismatched confirmation toasts and stores
	 * nothing, and a wrong current PIN on modify toasts. A new PIN whose confirmation differs
	 * keeps the old one. Turning protection off with a wrong PIN toasts, keeps protection on and
	 * stays on the set page.
	 */
	@Test
	public void pinsThatDifferOrAreWrongAreRefusedWithTheirMessages() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_access_password);
		assertFalse(frame.findViewById(R.id.pwd_modify_pwd_layout).isEnabled());
		AppTestSupport.click(frame, R.id.pwd_set_pwd_layout);
		type(frame, "1234");
		type(frame, "1243");
		assertEquals(app.getString(R.string.notice_form_password_wrong), toast());
		assertFalse(prefs().getBoolean("isProtectedPassword", false));
		// The page stays on entry after the mismatch, so the next two entries store 1111.
		type(frame, "1111");
		type(frame, "1111");
		assertEquals("1111", prefs().getString("pwd_protected", ""));

		AppTestSupport.click(frame, R.id.pwd_modify_pwd_layout);
		type(frame, "2222");
		assertEquals(app.getString(R.string.wrong_password), toast());
		type(frame, "1111");
		type(frame, "3333");
		type(frame, "4444");
		assertEquals(app.getString(R.string.error_change_password), toast());
		assertEquals("1111", prefs().getString("pwd_protected", ""));

		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_access_password);
		AppTestSupport.click(frame, R.id.pwd_set_pwd_layout);
		type(frame, "2222");
		assertEquals(app.getString(R.string.password_wrong), toast());
		assertTrue(prefs().getBoolean("isProtectedPassword", false));
		assertEquals(app.getString(R.string.title_set_password), AppTestSupport.title(frame));
	}

	private static void openAbout(MainFrameActivity frame) {
		AppTestSupport.click(frame, R.id.genneral);
		AppTestSupport.click(frame, R.id.more_settings_about);
	}

	/** Taps "check for update" (the app drops taps within 200 ms) and waits for the answer. */
	private static void checkForUpdate(MainFrameActivity frame) throws Exception {
		// Clears earlier toasts so none of them linger into the read that follows this check.
		ShadowToast.reset();
		// On the about page, R.id.layout_help is the row that starts the update check; the wait
		// ends once its progress dialog is no longer showing.
		AppTestSupport.tap(frame, R.id.layout_help);
		SettingFragment about = (SettingFragment) AppTestSupport.page(frame);
		AppTestSupport.waitFor(() -> !about.progressDialog.isShowing());
	}

	/** Waits (at most two seconds) for the app to focus a PIN field, then types the digits into it one key at a time. */
	private static void type(Activity activity, String digits) throws Exception {
		View focus = null;
		// Polling stops at the first focused EditText; each settle lets posted work, such as a new
		// page moving the focus, run first.
		for (int i = 0; i < 40 && !(focus instanceof EditText); i++) {
			AppTestSupport.settle(50);
			focus = activity.getWindow().getCurrentFocus();
		}
		assertTrue("a PIN field has the focus", focus instanceof EditText);
		// Appending digit by digit gives text listeners one change per digit, which a single
		// setText would not. idle then runs whatever the last digit triggered.
		for (char digit : digits.toCharArray()) {
			((EditText) focus).append(String.valueOf(digit));
		}
		AppTestSupport.idle();
	}

	/** The version server, and the package its release link points at (sent once the test lets it). */
	private HttpServer server() throws Exception {
		HttpServer server = AppTestSupport.versionServer(RELEASE);
		// The package context is added to the same server that advertises RELEASE, under RELEASE's
		// path.
		server.createContext("/msight/msight-2.0.apk", exchange -> {
			try {
				// The wait ends at the countdown or after five seconds, whichever comes first, and
				// the package is sent either way. An interrupt is restored on the thread, not
				// swallowed.
				download.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Giving the length up front makes the response a fixed-length body of exactly
			// APK.length bytes.
			exchange.sendResponseHeaders(200, APK.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(APK);
			}
		});
		return server;
	}
}
