/*
 * Runs one version check on its own thread and reports the outcome through the setting fragment's
 * handler. It does no UI work itself: it posts UpdateDialogRunnable, ShowMessageRunnable or
 * ShowErrorRunnable. The static fetchNewVersion does the request and the comparison, and
 * WelcomeActivity calls it as well.
 */
package com.zalrinor.usersetting;

import android.content.Context;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.talroro.control.TimeoutHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Checks the version server off the UI thread and posts the outcome on the fragment's handler:
 * the new-version dialog, the "latest version" toast or the failure toast.
 */
public class CheckUpdateThread extends Thread {
	/**
	 * Used for both timeout arguments of createClient.
	 */
	private static final int TIMEOUT_MS = 5000;

	final SettingFragment fragment;

	CheckUpdateThread(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void run() {
		try {
			// The preferences come from MainFrameActivity.instance rather than the fragment, so
			// that instance must be set while the thread runs.
			if (fetchNewVersion(MainFrameActivity.instance) != null) {
				fragment.handler.post(new UpdateDialogRunnable(this));
			} else {
				fragment.handler.post(new ShowMessageRunnable(this));
			}
		} catch (IOException e) {
			fragment.handler.post(new ShowErrorRunnable(this));
		}
	}

	/**
	 * The server answers version_check_url with the download link of the current release, the
	 * same link UpdateService downloads. Returns that link when it differs from the release stored
	 * as "lastVersion" (skipped or already taken), or null when there is nothing new. A failed
	 * request or an answer that is not an http:// link throws.
	 */
	public static String fetchNewVersion(Context context) throws IOException {
		HttpResponse response = new TimeoutHttpClient().createClient(TIMEOUT_MS, TIMEOUT_MS)
				.execute(new HttpGet(context.getString(R.string.version_check_url)));
		// Any status other than 200 becomes an IOException, which run reports as a failure.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException("version check answered " + response.getStatusLine().getStatusCode());
		}
		StringBuilder result = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		// Lines are joined with no separator, so a link split over lines becomes one string.
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			result.append(line);
		}
		reader.close();
		// Trimming drops the surrounding whitespace or line endings before the prefix check.
		String release = result.toString().trim();
		if (!release.startsWith("http://")) {
			throw new IOException("no release link in the version answer");
		}
		// Without a stored value, any valid link counts as new.
		String lastVersion = context.getSharedPreferences("mydata", 0).getString("lastVersion", "");
		return release.equals(lastVersion) ? null : release;
	}
}
