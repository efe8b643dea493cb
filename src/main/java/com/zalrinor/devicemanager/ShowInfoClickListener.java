/*
 * Popup entry that opens DeviceInfoPageActivity for a new, empty device with preset credentials,
 * waits for its result, and then dismisses the popup.
 */
package com.zalrinor.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;

class ShowInfoClickListener implements View.OnClickListener
{
	final DeviceManagerFragment owner;
	private final PopupWindow popupWindow;

	ShowInfoClickListener(DeviceManagerFragment fragment, PopupWindow window)
	{
		this.owner = fragment;
		this.popupWindow = window;
	}

	public void onClick(View view)
	{
		// open the device info page with default credentials
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setUsername("admin");
		deviceInfo.setPassword("admin");
		Intent intent = new Intent(MainFrameActivity.instance, DeviceInfoPageActivity.class);
		Bundle bundle = new Bundle();
		// The device travels serialized inside a nested bundle, so it sits one level deep: under
		// devData, then under devInfo_toshow.
		bundle.putSerializable("devInfo_toshow", deviceInfo);
		intent.putExtra("devData", bundle);
		// pageMode is a static field on DeviceInfo, so it is set before launching. Request code 1
		// comes back to the fragment's onActivityResult.
		DeviceInfo.pageMode = 0;
		this.owner.startActivityForResult(intent, 1);
		this.popupWindow.dismiss();
		return;
	}
}
