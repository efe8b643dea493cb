/*
 * Ends the device info activity when its back button is clicked, returning to the previous screen.
 */
package com.jaltalin.nvr;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final NvrDeviceInfoActivity activity;

	BackClickListener(NvrDeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView)
	{
		this.activity.finish();
	}
}
