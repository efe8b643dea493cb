/*
 * Flips the first switch on SettingsFragment and saves the result through
 * MsParamStore.setTcpConnType as 1 or 0, then shows a success message.
 */
package com.zalrinor.usersetting;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.MsParamStore;

class FirstSwitchToggleListener implements View.OnClickListener {
	final SettingsFragment settings;

	FirstSwitchToggleListener(SettingsFragment settingsFragment) {
		settings = settingsFragment;
	}

	@Override
	public void onClick(View v) {
		boolean laisSelected = settings.firstToggle.isSelected();
		// The selection is flipped before isFirstToggled is read, so the stored value follows the
		// state after the tap.
		settings.firstToggle.setSelected(!laisSelected);
		int param = settings.isFirstToggled() ? 1 : 0;
		MsParamStore.setTcpConnType(param);
		MainFrameActivity.instance.showMessage(settings.getResources().getString(R.string.title_success));
	}
}
