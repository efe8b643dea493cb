/*
 * Touch listener that toggles the player activity's controls on each press. Visible controls
 * (state 0 or more) are hidden with state -1, and hidden ones are shown with state 0.
 */
package com.zalrinor.mediacenter;

import android.view.MotionEvent;
import android.view.View;

class ToggleControlsTouchListener implements View.OnTouchListener
{
	final VideoPlayerActivity activity;

	ToggleControlsTouchListener(VideoPlayerActivity videoPlayerActivity)
	{
		super();
		this.activity = videoPlayerActivity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			if (activity.state >= 0)
			{
				activity.controlLayout.setVisibility(View.INVISIBLE);
				activity.state = -1;
			}
			else if (activity.state == -1)
			{
				activity.controlLayout.setVisibility(View.VISIBLE);
				activity.state = 0;
			}

		// Returns true for every event, so all touches on the view are consumed here, including
		// moves and releases that do nothing.
		return true;
	}
}
