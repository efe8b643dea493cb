/*
 * Runnable whose run starts playback on the player activity.
 */
package com.zalrinor.mediacenter;

class RenderRequestRunnable implements Runnable
{
	final VideoPlayerActivity activity;

	RenderRequestRunnable(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	public void run()
	{
		activity.startPlayback();
	}
}
