/*
 * Click handler for the set-PIN row. It switches the activity to the PASSWORD_SET page and swaps
 * in a new PasswordSettingFragment through the owner's switchFragment.
 */
package com.zalrinor.usersetting;

import android.view.View;
import android.view.View.OnClickListener;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class SetPwdClickListener implements OnClickListener {

	final PwdSettingsFragment owner;

	SetPwdClickListener(PwdSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		MainFrameActivity.instance.showPage(Page.PASSWORD_SET);
		owner.switchFragment(new PasswordSettingFragment());
	}

}
