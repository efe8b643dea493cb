/*
 * Builds a new DeviceListFragment on each click and hands it to the main frame through
 * MainFrameActivity.instance.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.jaltalin.nvr.DeviceListFragment;

/**
 * Shows the NVRs of the nvr list on the device manager page.
 */
class NvrListClickListener implements View.OnClickListener
{
	public void onClick(View view)
	{
		MainFrameActivity.instance.switchFragment(new DeviceListFragment());
	}
}
