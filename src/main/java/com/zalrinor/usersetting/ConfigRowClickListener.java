/*
 * A tap on the Configuration row switches the main frame to the configuration page and swaps in a
 * new SettingsFragment through the owner's openFragment.
 */
package com.zalrinor.usersetting;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class ConfigRowClickListener implements View.OnClickListener{
	final MoreSettingsFragment owner;
	ConfigRowClickListener(MoreSettingsFragment owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		MainFrameActivity.instance.showPage(Page.CONFIGURATION);
		owner.openFragment(new SettingsFragment());
	}
}
