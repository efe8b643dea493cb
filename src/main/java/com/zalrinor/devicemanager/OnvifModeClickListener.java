/*
 * Switches the device info form to ONVIF. It sets the shared static protocol, the type label and
 * the port hint, and fills empty port, user and password fields with defaults. It then shows the
 * IP and port rows with their icons and hides the RTSP, extra, MAC and protocol rows. Fields that
 * already hold text keep it, so switching between modes does not overwrite the user's input.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.R;

class OnvifModeClickListener implements View.OnClickListener {
	final PanelToggleListener controls;
	
	OnvifModeClickListener(PanelToggleListener pp) {
		controls = pp;
	}
	
	@Override
	public void onClick(View view) {
    // currentProtocol is static on DeviceInfoPageActivity, and the worker threads pass it to the
    // add and update calls.
    DeviceInfoPageActivity.currentProtocol = Protocol.ONVIF;
    this.controls.activity.typeValue.setText(R.string.txt_onvif);
    
    this.controls.activity.portEdit.setHint(R.string.hint_onvif);
    // A length of 0 means the field is empty; any typed text, even a space, is kept.
    if (this.controls.activity.portEdit.getText().toString().length()<=0) {
      this.controls.activity.portEdit.setText(R.string.onvif_default_port);
    };
    if (this.controls.activity.userEdit.getText().toString().length()<=0) {
      this.controls.activity.userEdit.setText(R.string.onvif_user);
    };
    if (this.controls.activity.passwordEdit.getText().toString().length()<=0) {
      this.controls.activity.passwordEdit.setText(R.string.onvif_pwd);
    };
    // Each row and its icon are toggled together so that they stay in step.
    this.controls.activity.ipRow.setVisibility(View.VISIBLE);
    this.controls.activity.ipIcon.setVisibility(View.VISIBLE);
    this.controls.activity.portRow.setVisibility(View.VISIBLE);
    this.controls.activity.portIcon.setVisibility(View.VISIBLE);
    this.controls.activity.rtspSubRow.setVisibility(View.GONE);
    this.controls.activity.rtspSubIcon.setVisibility(View.GONE);
    this.controls.activity.rtspMainRow.setVisibility(View.GONE);
    this.controls.activity.rtspMainIcon.setVisibility(View.GONE);
    this.controls.activity.extraRow.setVisibility(View.GONE);
    this.controls.activity.extraIcon.setVisibility(View.GONE);
    this.controls.activity.macRow.setVisibility(View.GONE);
    this.controls.activity.macIcon.setVisibility(View.GONE);
    this.controls.activity.protocolRow.setVisibility(View.GONE);
    this.controls.activity.protocolIcon.setVisibility(View.GONE);
    // Each mode listener sets this same arrow drawable.
    this.controls.activity.typeArrow.setBackgroundResource(R.drawable.general_map_more);
	}

}
