/*
 * Runs on the thread that created it and applies video player fragment messages to the views.
 * Message 1 refreshes the time label and seek bar, or restarts the video once it has finished.
 * Message 2 hides the control bar. It reads the player through the static
 * VideoPlayerFragment.player and does nothing for message 1 when that is null.
 */
package com.zalrinor.mediacenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class PlaybackHandler extends Handler
{
	final VideoPlayerFragment fragment;

	PlaybackHandler(VideoPlayerFragment videoPlayerFragment)
	{
		super();
		this.fragment = videoPlayerFragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

			// Message 1 is a progress tick. While playing, it moves focus to the title view and
			// updates the position readouts.
			case 1:
				if (VideoPlayerFragment.player != null)
				{
					if (!VideoPlayerFragment.player.IsFinish())
					{
						fragment.titleView.setFocusable(true);
						fragment.titleView.setFocusableInTouchMode(true);
						fragment.titleView.requestFocus();
						fragment.titleView.requestFocusFromTouch();
						Log.i("", "the time =" + fragment.formatTime(VideoPlayerFragment.player.GetVideoCurTime()));
						fragment.currentTimeView
								.setText(fragment.formatTime(VideoPlayerFragment.player.GetVideoCurTime()));
						// The seek bar is scaled to thousandths of the duration. Example: 30 of
						// 120 seconds gives round(30000f / 120) = 250.
						fragment.seekBar.setProgress(Math.round((VideoPlayerFragment.player.GetVideoCurTime() * 1000f)
								/ VideoPlayerFragment.player.GetVideoDuration()));
					}
					else
					{
						// playback finished: restart from the beginning and pause
						fragment.stopPlayback();
						fragment.startPlayback();
						fragment.currentTimeView
								.setText(fragment.formatTime(VideoPlayerFragment.player.GetVideoCurTime()));
						fragment.seekBar.setProgress(Math.round((VideoPlayerFragment.player.GetVideoCurTime() * 1000f)
								/ VideoPlayerFragment.player.GetVideoDuration()));
						// After startPlayback, isPaused is false, so this toggle pauses when the
						// player reports normal speed.
						fragment.togglePlayPause();
					}
				}
				break;

			// Message 2 hides the controls. hideCountdown -1 marks them hidden until an action
			// sets it back to 0.
			case 2:
				fragment.controlsLayout.setVisibility(View.INVISIBLE);
				fragment.hideCountdown = -1;
				break;
		}
	}
}
