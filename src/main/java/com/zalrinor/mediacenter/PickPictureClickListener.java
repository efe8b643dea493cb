/*
 * Click listener that sends every click to the player activity's speedUp, whichever view was
 * clicked.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class PickPictureClickListener implements View.OnClickListener
{
	final VideoPlayerActivity activity;

	PickPictureClickListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.speedUp();
	}
}
