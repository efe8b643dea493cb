/*
 * Keeps the welcome page up for at least WELCOME_TIME_MS while a worker thread asks
 * CheckUpdateThread.fetchNewVersion whether there is a new release. The worker's delayed message
 * lands on WelcomeHandler, which either shows the update dialog or goes on. Both the dialog
 * buttons and the no-network dialog lead to continueStartup. That method finishes this activity
 * and passes control to the password page or to the main frame.
 */
package com.zalrinor.userguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.usersetting.CheckUpdateThread;
import com.zalrinor.usersetting.PwdInputActivity;
import com.zalrinor.widget.AppUtils;

import java.io.IOException;

/**
 * Launcher: shows the welcome page while it checks for a newer version, offers the update, then
 * goes on to the password gate or the main frame.
 */
public class WelcomeActivity extends Activity {

	/**
	 * Controls whether a failed version check is logged.
	 */
	public static boolean debugMode = com.melritro.mvms.BuildFlags.DEBUG;
	/**
	 * Set to the running activity in onCreate.
	 */
	public static Context context = null;

	private static final String TAG = "WelcomeActivity";
	// shortest time the welcome page stays up
	private static final long WELCOME_TIME_MS = 1500;

	CheckBox skipVersionCheckBox;
	Dialog updateDialog;
	/**
	 * The release link found by the worker thread; it is read later on the UI thread when the
	 * update starts.
	 */
	String newVersion;

	private WelcomeHandler handler;
	private long shownAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.welcomepage_activity);
		handler = new WelcomeHandler(this);
		// The minimum display time is measured from here, before the check starts.
		shownAt = SystemClock.uptimeMillis();
		startVersionCheck();
	}

	/**
	 * Checks the version on a worker thread when a network is up; without one, offers the system
	 * settings (answered in onActivityResult) or going on without the check.
	 */
	private void startVersionCheck() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			// The network request stays off the UI thread; only the handler message comes back to
			// it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkVersion();
				}
			}).start();
		} else {
			// The dialog cannot be dismissed, so one of its two buttons must decide how to go on.
			new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.network_unavailable)
					.setPositiveButton(R.string.network_settings, new SettingsDialogListener(this))
					.setNegativeButton(R.string.cancel, new CancelDialogListener(this))
					.setCancelable(false).show();
		}
	}

	/**
	 * Worker thread: a release not seen before sends 8193 (offer it) and raises the red dots of the
	 * settings rows; nothing new or a failed check sends 8192 (go on). Either message waits until
	 * the welcome page has been up for WELCOME_TIME_MS.
	 */
	private void checkVersion() {
		// Stays as "go on" unless a new release is found; an IOException also leaves it unchanged.
		int what = 8192;
		try {
			String release = CheckUpdateThread.fetchNewVersion(this);
			if (release != null) {
				newVersion = release;
				SharedPreferences.Editor editor = getSharedPreferences("mydata", 0).edit();
				editor.putBoolean("usersetting_red_dot_flag", true);
				editor.putBoolean("about_red_dot_flag", true);
				editor.putBoolean("update_red_new_flag", true);
				// commit writes before the message is sent, so the red-dot flags are stored by the
				// time the next page starts.
				editor.commit();
				what = 8193;
			}
		} catch (IOException e) {
			if (debugMode) {
				Log.e(TAG, "version check failed: " + e.getMessage());
			}
		}
		// If the check takes 400 ms the message waits 1100 ms more. If it takes 2000 ms the result
		// is negative and the message is sent at once.
		long wait = WELCOME_TIME_MS - (SystemClock.uptimeMillis() - shownAt);
		handler.sendEmptyMessageDelayed(what, Math.max(0, wait));
	}

	/**
	 * Shows the update offer over the welcome page: Update starts the download, Later goes on, and
	 * the box (or its label) keeps this release from being offered again.
	 */
	void showMainView() {
		View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
		skipVersionCheckBox = (CheckBox) view.findViewById(R.id.update_dialog_notShow_checkbox);
		view.findViewById(R.id.update_dialog_notShow_text).setOnClickListener(new CheckBoxToggleListener(this));
		view.findViewById(R.id.update_dialog_btn_yes).setOnClickListener(new UpdateClickListener(this));
		view.findViewById(R.id.update_dialog_btn_no).setOnClickListener(new SkipClickListener(this));
		updateDialog = new Dialog(this);
		updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateDialog.setContentView(view);
		// Back cannot close the offer; Update, Later or the checkbox must be used.
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	/**
	 * The download runs in UpdateService: the offer is closed, the release is recorded as taken,
	 * so it is not offered again, and the start goes on.
	 */
	void onUpdateStarted() {
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		SharedPreferences.Editor editor = getSharedPreferences("mydata", 0).edit();
		// Storing the link as lastVersion makes fetchNewVersion return null for this release from
		// now on.
		editor.putString("lastVersion", newVersion);
		editor.commit();
		AppUtils.showToast(getString(R.string.usersetting_about_newversion_downloading));
		continueStartup();
	}

	/**
	 * Leaves the welcome page for the password gate when a password protects the app, otherwise
	 * for the main frame. Only the first call counts.
	 */
	void continueStartup() {
		// finish() below marks the activity as finishing, so a second call returns here without
		// starting another page.
		if (isFinishing()) {
			return;
		}
		// Without a stored setting the app counts as unprotected and goes straight to the main
		// frame.
		boolean isProtected = getSharedPreferences("mydata", 0).getBoolean("isProtectedPassword", false);
		startActivity(new Intent(this, isProtected ? PwdInputActivity.class : MainFrameActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// back from the system settings opened by SettingsDialogListener: try again
		if (requestCode == 2) {
			startVersionCheck();
		}
	}
}
