/*
 * Swaps a new DeviceManagerFragment into the main frame through the static
 * MainFrameActivity.instance. That instance must be set when the click arrives.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.MainFrameActivity;

/**
 * Shows the ONVIF, RTSP and P2P cameras on the device manager page.
 */
class CameraListClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		MainFrameActivity.instance.switchFragment(new DeviceManagerFragment());
	}
}
