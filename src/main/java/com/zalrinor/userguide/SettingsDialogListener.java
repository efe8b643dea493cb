package com.zalrinor.userguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * <code>SettingsDialogListener</code> opens the system settings.
 *
 */
class SettingsDialogListener implements DialogInterface.OnClickListener {

	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	/**
	 * @param activity
	 */
	SettingsDialogListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Request code 2 is what WelcomeActivity has to match in onActivityResult; startup is not
		// continued here.
		welcomeActivity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
	}
}
