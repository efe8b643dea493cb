/*
 * Click listener that sends every click to the player activity's togglePlayPause, whichever view
 * was clicked.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class FindViewsClickListener implements View.OnClickListener
{
	final VideoPlayerActivity activity;

	FindViewsClickListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.togglePlayPause();
	}

}
