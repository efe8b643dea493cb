package com.zalrinor.userguide;

import com.melritro.msight.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.melritro.msight.UpdateService;

/**
 * <code>UpdateDialogListener</code> starts the update service
 * and then goes on with the startup.
 */
class UpdateDialogListener implements  DialogInterface.OnClickListener {
	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	/**
	 * @param activity
	 */
	UpdateDialogListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Starts the update service with the app name, then marks the update as started and
		// continues startup, in that order.
		Intent updateIntent = new Intent(welcomeActivity, UpdateService.class);
		updateIntent.putExtra("app_name", welcomeActivity.getResources().getString(R.string.app_name));
		Log.i("dfsdfsadf", "the string of app_name = " + 
				welcomeActivity.getResources().getString(R.string.app_name));
		welcomeActivity.startService(updateIntent);
		welcomeActivity.onUpdateStarted();
		welcomeActivity.continueStartup();
	}	
	
}
