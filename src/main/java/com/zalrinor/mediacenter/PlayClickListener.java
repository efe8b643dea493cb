/*
 * Click listener that sends every click to the player activity's pickPicture, whichever view was
 * clicked.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class PlayClickListener implements View.OnClickListener
{
	final VideoPlayerActivity activity;

	PlayClickListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.pickPicture();
	}
}
