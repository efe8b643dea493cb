/*
 * Click handler for the about row. It asks SettingFragment to switch to a new GuideFragment, and
 * openFragment skips the switch when there is no activity instance.
 */
package com.zalrinor.usersetting;

import android.view.View;

import com.zalrinor.userguide.GuideFragment;

class OpenUserGuideListener implements View.OnClickListener {
	final SettingFragment fragment;

	OpenUserGuideListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openFragment(new GuideFragment());
	}
}
