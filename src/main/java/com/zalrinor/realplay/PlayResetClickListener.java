/*
 * Dialog button handler that calls DBModifyAllViewIndexToZero on the database singleton, closes
 * the dialog, stores playOrStop as false in the private "mydata" preferences, and sets both the
 * fragment's playLayout and the shared control bar's play button to their play-all backgrounds.
 */
package com.zalrinor.realplay;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;

class PlayResetClickListener implements DialogInterface.OnClickListener {

	final RealPlayFragment owner;

	PlayResetClickListener(RealPlayFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DB_Operators
				.getInstance(MainFrameActivity.instance)
				.DBModifyAllViewIndexToZero();
		dialog.cancel();
		SharedPreferences sF = (MainFrameActivity.instance).getSharedPreferences("mydata",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor sfEditor = sF.edit();
		sfEditor.putBoolean("playOrStop", false);
		// commit() writes synchronously and returns only after the preference is saved, unlike
		// apply().
		sfEditor.commit();
		this.owner.playLayout
				.setBackgroundResource(R.drawable.livebar_playall_selector);
		// controlBar is static on RealPlayFragment, so this changes the one shared bar, not a
		// per-fragment copy.
		RealPlayFragment.controlBar.playButton
				.setBackgroundResource(R.drawable.fullscreen_play_all_selector);
	}

}
