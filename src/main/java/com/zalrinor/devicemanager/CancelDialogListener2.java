/*
 * Dialog button listener that cancels its dialog on any button; the stored fragment is not read by
 * the click.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener
{
	final DeviceManagerFragment owner;

	CancelDialogListener2(DeviceManagerFragment fragment)
	{
		this.owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
