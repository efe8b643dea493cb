/*
 * Timer task for the player activity. On each run it sends a progress message while playback is
 * active, and it advances the control auto-hide countdown kept in activity.state.
 */
package com.zalrinor.mediacenter;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
	final VideoPlayerActivity activity;

	ProgressTimerTask(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void run()
	{
		if (activity.playing && !activity.paused)
		{
			Message msg = activity.handler.obtainMessage(1);
			activity.handler.sendMessage(msg);
		}

		// Counting from 0, the first five runs raise state to 5, and the sixth sends message 2 to
		// hide the controls. A negative state skips the countdown.
		if (activity.state >= 0)
			if (activity.state < 5)
				activity.state++;
			else
			{
				Message msg = activity.handler.obtainMessage(2);
				activity.handler.sendMessage(msg);
			}
	}
}
