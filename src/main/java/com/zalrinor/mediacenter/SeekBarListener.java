/*
 * Seek bar listener for the player activity. Dragging seeks the player and holds the control
 * auto-hide countdown for the duration of the touch.
 */
package com.zalrinor.mediacenter;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final VideoPlayerActivity activity;

	SeekBarListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser && activity.playing)
		{
			// Turns thousandths back into seconds. Example: progress 250 of a 120-second video
			// seeks to round(30000 / 1000f) = 30. Changes made by code rather than the user are
			// ignored.
			VideoPlayerActivity.player.SeekTime(Math.round((seekBar.getProgress() * VideoPlayerActivity.player
					.GetVideoDuration()) / 1000f));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// -1 holds the countdown during the drag, and onStopTrackingTouch restarts it at 0.
		activity.state = -1;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		activity.state = 0;
	}
}
