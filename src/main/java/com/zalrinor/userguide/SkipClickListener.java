package com.zalrinor.userguide;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

class SkipClickListener implements View.OnClickListener {
	
	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	SkipClickListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (welcomeActivity.updateDialog != null) {
			welcomeActivity.updateDialog.dismiss();
		}
		// Stores the offered version as "lastVersion" only when the skip box is ticked; startup
		// then continues in either case.
		if (welcomeActivity.skipVersionCheckBox.isChecked()) {
			SharedPreferences.Editor editor = welcomeActivity.getSharedPreferences("mydata", 0).edit();
			Log.i("", "the new version = " + welcomeActivity.newVersion);
			editor.putString("lastVersion", welcomeActivity.newVersion);
			editor.commit();
		}
		welcomeActivity.continueStartup();
	}
	
}
