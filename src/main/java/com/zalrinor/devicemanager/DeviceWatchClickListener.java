/*
 * Opens the watch page for a device. On click it loads the camera record for the device's ID from
 * the database into the main activity's current camera, shows the device watch page, then calls
 * addDevice.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.zalrinor.database.DB_Operators;

class DeviceWatchClickListener implements View.OnClickListener {
	private final DeviceInfo device;

    @Override
	public void onClick(View v) {
    	MainFrameActivity.instance.currentCamera = DB_Operators.getInstance(MainFrameActivity.instance).
                DBGetCamByCamID(device.getId());
        MainFrameActivity.instance.showPage(Page.DEVICE_WATCH);
        MainFrameActivity.instance.addDevice();
    }

    final DeviceTreeAdapter adapter;

    DeviceWatchClickListener(DeviceTreeAdapter adapter,
            DeviceInfo deviceInfo) {
    	this.adapter = adapter;
        device = deviceInfo;
    }
}
