/*
 * A tap on the access-password row switches the main frame to the password-protection page and
 * opens a new PwdSettingsFragment through the owner.
 */
package com.zalrinor.usersetting;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class PasswordRowClickListener implements View.OnClickListener{
	final MoreSettingsFragment owner;
	PasswordRowClickListener(MoreSettingsFragment owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		MainFrameActivity.instance.showPage(Page.PASSWORD_PROTECTED);
		owner.openFragment(new PwdSettingsFragment());
	}
}
