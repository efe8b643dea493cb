package com.zalrinor.mediacenter;

import android.view.View;

/**
 * Despite its name, this listener calls slowDown.
 */
class SetupClickListener implements View.OnClickListener
{
	final VideoPlayerActivity activity;

	SetupClickListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.slowDown();

	}

}
