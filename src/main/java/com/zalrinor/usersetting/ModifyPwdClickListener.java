/*
 * Click handler for the modify-PIN row. It switches the activity to the PASSWORD_MODIFY page and
 * then swaps in a new ModifyPwdFragment through the owner's switchFragment.
 */
package com.zalrinor.usersetting;

import android.view.View;
import android.view.View.OnClickListener;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class ModifyPwdClickListener implements OnClickListener {

	final PwdSettingsFragment owner;

	ModifyPwdClickListener(PwdSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		MainFrameActivity.instance.showPage(Page.PASSWORD_MODIFY);
		owner.switchFragment(new ModifyPwdFragment());
	}

}
