/*
 * Handles a tap on the About row: it clears the stored about_red_dot_flag, hides the red dot, then
 * shows the About page and swaps in a SettingFragment through the owning MoreSettingsFragment.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class AboutRowClickListener implements View.OnClickListener{
	final MoreSettingsFragment owner;
	AboutRowClickListener(MoreSettingsFragment owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		SharedPreferences data = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		SharedPreferences.Editor odit = data.edit();
		odit.putBoolean("about_red_dot_flag", false);
		// commit writes synchronously, so the next MoreSettingsFragment.bindViews reads false and
		// does not make the dot visible again.
		odit.commit();
		owner.aboutRedDot.setVisibility(View.INVISIBLE);
		MainFrameActivity.instance.showPage(Page.ABOUT);
		owner.openFragment(new SettingFragment());
	}
}
