/*
 * Passes the click to DeviceManagerFragment.exitEditMode; the listener keeps only that fragment.
 */
package com.zalrinor.devicemanager;

import android.view.View;

/**
 * Leaves edit mode.
 */
class ExitEditModeClickListener implements View.OnClickListener
{
	final DeviceManagerFragment owner;

	ExitEditModeClickListener(DeviceManagerFragment fragment)
	{
		this.owner = fragment;
	}

	public void onClick(View view)
	{
		this.owner.exitEditMode();
	}
}
