/*
 * Help-row click. It clears the saved update_red_new_flag so the dot is not shown again on the
 * next view build, hides the dot now, then starts an update check.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.ImageView;

import com.melritro.msight.MainFrameActivity;

class UpdateRedDotClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	UpdateRedDotClickListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences shares = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		Editor editor = shares.edit();
		editor.putBoolean("update_red_new_flag", false);
		editor.commit();
		// INVISIBLE keeps the dot's space in the layout, so the row does not shift.
		fragment.redDotView.setVisibility(ImageView.INVISIBLE);
		fragment.checkUpdate();
	}
}
