/*
 * Bound to the looper of the thread that creates it, this handler turns message codes into UI
 * changes on the fragment: 4352 marks playback as running, 4356 shows progress text in the dialog,
 * 4357 closes the progress dialog and then starts playing or reports failure, and 4358 closes and
 * releases the live view streams.
 */
package com.zalrinor.realplay;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class PlaybackHandler extends Handler {
	final RealPlayFragment owner;

	PlaybackHandler(RealPlayFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 4352: {
				if (owner.playLayout != null && RealPlayFragment.controlBar.playButton != null) {
					SharedPreferences.Editor ed = MainFrameActivity.instance.getSharedPreferences("mydata", MainFrameActivity.MODE_PRIVATE).edit();
					ed.putBoolean("playOrStop", true);
					ed.commit();
					owner.playLayout.setBackgroundResource(R.drawable.livebar_stopall_selector);
					RealPlayFragment.controlBar.playButton.setBackgroundResource(R.drawable.fullscreen_stop_all_selector);
				}
				break;
			}
			case 4356: {
				owner.titleText.setText(String.valueOf(msg.obj));
				break;
			}
			case 4357: {
				if(owner.dialog != null && owner.dialog.isShowing()) {
					owner.dialog.dismiss();
				}
				// msg.obj is the renumbered channel count from IndexUpdateTask; zero means there
				// is nothing to play.
				if(((Integer)msg.obj) > 0) {
					owner.startPlaying();
				} else {
					MainFrameActivity.instance.showMessage(MainFrameActivity.instance.getResources().getString(R.string.link_failure));
				}
				break;
			}
			case 4358: {
				if (owner.liveViewGroup != null) {
					owner.liveViewGroup.closeAllStreams();
					owner.liveViewGroup.release();
				}
				break;
			}
			default:
				break;
		}
	}
}
