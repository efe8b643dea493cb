/*
 * Passes a click on to DeviceManagerFragment.addDevice and holds nothing but that fragment.
 */
package com.zalrinor.devicemanager;

import android.view.View;

/**
 * Opens the NVR page in add mode, for the nvr list.
 */
class AddNvrClickListener implements View.OnClickListener
{
	final DeviceManagerFragment owner;

	AddNvrClickListener(DeviceManagerFragment fragment)
	{
		this.owner = fragment;
	}

	public void onClick(View view)
	{
		this.owner.addDevice();
	}
}
