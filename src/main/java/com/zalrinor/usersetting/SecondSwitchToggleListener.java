/*
 * Flips the second switch on SettingsFragment and saves the result through
 * MsParamStore.setShowStreamInfo as 1 or 0, then shows a success message.
 */
package com.zalrinor.usersetting;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.MsParamStore;

class SecondSwitchToggleListener implements View.OnClickListener {
	final SettingsFragment settings;

	SecondSwitchToggleListener(SettingsFragment settingsFragment) {
		settings = settingsFragment;
	}

	@Override
	public void onClick(View v) {
		boolean laisSelected = settings.secondToggle.isSelected();
		// Flipping first means isSecondToggled reports the state after the tap.
		settings.secondToggle.setSelected(!laisSelected);
		int param = settings.isSecondToggled() ? 1 : 0;
		MsParamStore.setShowStreamInfo(param);
		MainFrameActivity.instance.showMessage(settings.getResources().getString(R.string.title_success));
	}
}
