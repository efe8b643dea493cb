package com.zalrinor.devicemanager;

import android.view.View;

/**
 * Despite its name, this only leaves edit mode.
 */
class RefreshClickListener implements View.OnClickListener
{
	final DeviceManagerFragment owner;

	RefreshClickListener(DeviceManagerFragment fragment)
	{
		this.owner = fragment;
	}

	public void onClick(View view)
	{
		this.owner.exitEditMode();
	}
}
