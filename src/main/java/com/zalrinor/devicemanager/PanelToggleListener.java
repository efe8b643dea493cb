/*
 * Toggles the protocol panel of DeviceInfoPageActivity. When the panel is hidden, it shows the row
 * and icon, points the arrow down and attaches click listeners to the ONVIF, RTSP and P2P options.
 * When it is visible, it hides them and points the arrow right.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.R;

class PanelToggleListener implements View.OnClickListener {

    final DeviceInfoPageActivity activity;

    PanelToggleListener(DeviceInfoPageActivity activity) {
    	this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if (activity.protocolRow.getVisibility() != View.VISIBLE)
		{
			activity.typeArrow.setBackgroundResource(R.drawable.arrow_down);
			activity.protocolRow.setVisibility(View.VISIBLE);
			activity.protocolIcon.setVisibility(View.VISIBLE);
			// Listeners are attached again on each opening and replace the earlier ones.
			activity.onvifOption.setOnClickListener(new OnvifModeClickListener(this));
			
			activity.rtspOption.setOnClickListener(new RtspModeClickListener(this));
			
			activity.p2pOption.setOnClickListener(new P2pModeClickListener(this));
		}
		else
		{
			activity.protocolRow.setVisibility(View.GONE);
			activity.protocolIcon.setVisibility(View.GONE);
			activity.typeArrow.setBackgroundResource(R.drawable.arrow_right);
		}
    }
}
