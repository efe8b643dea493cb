/*
 * Click handler that closes the device info page by finishing the activity it was given.
 */
package com.zalrinor.devicemanager;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final DeviceInfoPageActivity activity;
	
	CloseClickListener(DeviceInfoPageActivity m) {
		activity = m;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}

}
