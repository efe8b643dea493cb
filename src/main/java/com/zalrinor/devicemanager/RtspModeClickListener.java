/*
 * Switches the device info form to RTSP. It sets the shared protocol and type label, fills empty
 * stream, user and password fields with default text, and shows the two RTSP stream rows with
 * their icons. The IP, port, extra, MAC and protocol rows are hidden.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.R;

class RtspModeClickListener implements View.OnClickListener {
	final PanelToggleListener controls;
	
	RtspModeClickListener(PanelToggleListener pp) {
		controls = pp;
	}
	
	@Override
	public void onClick(View view) {
		DeviceInfoPageActivity.currentProtocol = Protocol.RTSP;
		controls.activity.typeValue.setText(R.string.txt_rtsp);
		// Only empty fields are filled, so stream URLs already typed survive a switch between
		// modes.
		if(controls.activity.rtspSubEdit.getText().toString().length()<=0)
		{
			controls.activity.rtspSubEdit.setText(R.string.hint_rtspsub);
		};
		if(controls.activity.rtspMainEdit.getText().toString().length()<=0)
		{
			controls.activity.rtspMainEdit.setText(R.string.hint_rtspsub);
		};
		if(controls.activity.userEdit.getText().toString().length()<=0)
		{
			controls.activity.userEdit.setText(R.string.onvif_user);
		};
		if(controls.activity.passwordEdit.getText().toString().length()<=0)
		{
			controls.activity.passwordEdit.setText(R.string.onvif_pwd);
		};
    // The IP and port rows are hidden because RTSP uses the stream rows instead.
    controls.activity.ipRow.setVisibility(View.GONE);
    controls.activity.ipIcon.setVisibility(View.GONE);
    controls.activity.portRow.setVisibility(View.GONE);
    controls.activity.portIcon.setVisibility(View.GONE);
    controls.activity.rtspSubRow.setVisibility(View.VISIBLE);
    controls.activity.rtspSubIcon.setVisibility(View.VISIBLE);
    controls.activity.rtspMainRow.setVisibility(View.VISIBLE);
    controls.activity.rtspMainIcon.setVisibility(View.VISIBLE);
    controls.activity.extraRow.setVisibility(View.GONE);
    controls.activity.extraIcon.setVisibility(View.GONE);
    controls.activity.macRow.setVisibility(View.GONE);
    controls.activity.macIcon.setVisibility(View.GONE);
    controls.activity.protocolRow.setVisibility(View.GONE);
    controls.activity.protocolIcon.setVisibility(View.GONE);
    controls.activity.typeArrow.setBackgroundResource(R.drawable.general_map_more);
	}

}
