/*
 * A tap on the Help row switches the main frame to the help page and shows a new HelpFragment
 * through the owner's openFragment.
 */
package com.zalrinor.usersetting;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class HelpRowClickListener implements View.OnClickListener{
	final MoreSettingsFragment owner;
	HelpRowClickListener(MoreSettingsFragment owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		MainFrameActivity.instance.showPage(Page.HELP);
		owner.openFragment(new HelpFragment());
	}
}
