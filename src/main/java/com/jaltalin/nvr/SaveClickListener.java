/*
 * Handles the top-right button of the device screen. In add or edit mode it validates the form and
 * either starts the save or toasts the failing check's message. In watch mode it reads the form
 * into the device, reopens the same screen in edit mode with that device, and finishes the current
 * one.
 */
package com.jaltalin.nvr;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener
{
	final NvrDeviceInfoActivity activity;

	SaveClickListener(NvrDeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent intent = null;
		switch(this.activity.deviceMode)
    	{
		case FLAG_ADD_DEVICE:
		case FLAG_EDIT_DEVICE:
			boolean validateResult = this.activity.validateInputs();
			if (validateResult)
			{
				this.activity.startSave();
			}
			else
			{
				Toast.makeText(this.activity.getBaseContext(), this.activity.errorMsgRes, Toast.LENGTH_SHORT).show();
			}
			break;
		case FLAG_WATCH_DEVICE:
			intent = new Intent(activity, NvrDeviceInfoActivity.class);
			intent.putExtra(IntentExtras.extraType, DeviceMode.FLAG_EDIT_DEVICE);
			this.activity.readInputs();
			intent.putExtra(IntentExtras.extraModel, this.activity.device);
			activity.startActivity(intent);
			activity.finish();
			break;
    	}
	}
}
