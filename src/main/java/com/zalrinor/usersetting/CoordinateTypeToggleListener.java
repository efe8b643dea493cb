/*
 * Saves the coordinate-type choice. It reads the current state from SettingsFragment without
 * toggling it and stores it as the boolean coordinateType in the private mydata preferences. It
 * then passes it to the camera manager as 1 for true and 0 for false.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class CoordinateTypeToggleListener implements View.OnClickListener {
	final SettingsFragment settings;

	CoordinateTypeToggleListener(SettingsFragment settingsFragment) {
		settings = settingsFragment;
	}

	@Override
	public void onClick(View v) {
		boolean laisSelected = settings.isCoordinateChecked();
		SharedPreferences shares = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		Editor editor = shares.edit();
		editor.putBoolean("coordinateType", laisSelected);
		// commit() writes synchronously, so the preference is saved before the camera manager
		// changes mode.
		editor.commit();
		MainFrameActivity.cameraManager.setVideoCoordianteType(laisSelected ? 1 : 0);

		MainFrameActivity.instance.showMessage(settings.getResources().getString(R.string.title_success));
	}
}
