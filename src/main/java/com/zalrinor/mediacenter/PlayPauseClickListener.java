/*
 * Click listener that sends every click to the player activity's stopPlayback, whichever view was
 * clicked.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener
{
	final VideoPlayerActivity activity;

	PlayPauseClickListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.stopPlayback();
	}

}
