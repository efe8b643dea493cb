/*
 * Runs on the thread that created it and applies player activity messages to the views. Message 1
 * updates the current time and seek bar, or stops playback once the player reports finished.
 * Message 2 hides the control bar and sets state to -1.
 */
package com.zalrinor.mediacenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerHandler extends Handler
{
	final VideoPlayerActivity activity;

	PlayerHandler(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

			case 1:
				if (!activity.player.IsFinish())
				{
					activity.currentTimeView.setText(activity.formatTime(VideoPlayerActivity.player.GetVideoCurTime()));
					// Position in thousandths of the duration. Example: 45 of 90 seconds gives
					// 500.
					activity.seekBar.setProgress(Math.round(VideoPlayerActivity.player.GetVideoCurTime() * 1000f
							/ VideoPlayerActivity.player.GetVideoDuration()));
				}
				else
				{
					activity.stopPlayback();
				}
				break;

			// state -1 stops ProgressTimerTask's countdown until a touch or seek sets it back to
			// 0.
			case 2:
				activity.controlLayout.setVisibility(View.INVISIBLE);
				activity.state = -1;
				break;
		}
	}
}
