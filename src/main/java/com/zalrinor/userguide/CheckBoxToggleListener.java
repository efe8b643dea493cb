package com.zalrinor.userguide;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {
	
	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	CheckBoxToggleListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Lets a tap on the attached view flip the skip-version box.
		welcomeActivity.skipVersionCheckBox.setChecked(!welcomeActivity.skipVersionCheckBox.isChecked());
	}
	
}
