package com.zalrinor.userguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

class SaveVersionDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	SaveVersionDialogListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (welcomeActivity.updateDialog != null) {
			welcomeActivity.updateDialog.dismiss();
		}
		// Same as SkipClickListener: "lastVersion" is saved only when the skip box is ticked, then
		// startup continues.
		if (welcomeActivity.skipVersionCheckBox.isChecked()) {
			SharedPreferences.Editor editor = welcomeActivity.getSharedPreferences("mydata", 0).edit();
			Log.i("", "the new version = " + welcomeActivity.newVersion);
			editor.putString("lastVersion", welcomeActivity.newVersion);
			editor.commit();
		}
		welcomeActivity.continueStartup();
	}
	
}
