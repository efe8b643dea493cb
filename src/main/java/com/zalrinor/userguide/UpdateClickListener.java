package com.zalrinor.userguide;

import com.melritro.msight.R;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melritro.msight.UpdateService;

class UpdateClickListener implements View.OnClickListener {

	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	/**
	 * @param activity
	 */
	UpdateClickListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// The service gets the app name under the "app_name" extra; onUpdateStarted then closes the
		// offer and goes on with the startup.
		Intent i = new Intent(welcomeActivity,UpdateService.class);
		i.putExtra("app_name", welcomeActivity.getResources().getString(R.string.app_name));
		Log.i("dfsdfsadf","the string of app_name = " + welcomeActivity.getResources().getString(R.string.app_name));
		welcomeActivity.startService(i);
		welcomeActivity.onUpdateStarted();
	}

}
