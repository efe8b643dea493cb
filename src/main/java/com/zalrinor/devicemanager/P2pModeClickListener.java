/*
 * Switches the device info form to P2P. It sets the shared protocol and type label, puts the
 * hint_p2p text into an empty MAC field as real content, and fills empty user and password fields
 * with the ONVIF defaults. Only the MAC row and its icon are shown; the IP, port, RTSP, extra and
 * protocol rows are hidden. Fields that already hold text are left as typed.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.R;

class P2pModeClickListener implements View.OnClickListener {
	final PanelToggleListener controls;
	
	P2pModeClickListener(PanelToggleListener pp) {
		controls = pp;
	}
	
	@Override
	public void onClick(View view) {
		DeviceInfoPageActivity.currentProtocol = Protocol.P2P;
		controls.activity.typeValue.setText(R.string.txt_p2p);
		// macEdit is read through getTextContent rather than getText, and the default text is
		// resolved with getString before it is stored.
		if(controls.activity.macEdit.getTextContent().length()<=0)
		{
			controls.activity.macEdit.setTextContent(controls.activity.getString(R.string.hint_p2p));
		};
		if(controls.activity.userEdit.getText().toString().length()<=0)
		{
			controls.activity.userEdit.setText(R.string.onvif_user);
		};
		if(controls.activity.passwordEdit.getText().toString().length()<=0)
		{
			controls.activity.passwordEdit.setText(R.string.onvif_pwd);
		};
    // Hiding the IP and port rows leaves the MAC row as the only address-like input in this mode.
    controls.activity.ipRow.setVisibility(View.GONE);
    controls.activity.ipIcon.setVisibility(View.GONE);
    controls.activity.portRow.setVisibility(View.GONE);
    controls.activity.portIcon.setVisibility(View.GONE);
    controls.activity.rtspSubRow.setVisibility(View.GONE);
    controls.activity.rtspSubIcon.setVisibility(View.GONE);
    controls.activity.rtspMainRow.setVisibility(View.GONE);
    controls.activity.rtspMainIcon.setVisibility(View.GONE);
    controls.activity.extraRow.setVisibility(View.GONE);
    controls.activity.extraIcon.setVisibility(View.GONE);
    controls.activity.macRow.setVisibility(View.VISIBLE);
    controls.activity.macIcon.setVisibility(View.VISIBLE);
    controls.activity.protocolRow.setVisibility(View.GONE);
    controls.activity.protocolIcon.setVisibility(View.GONE);
    controls.activity.typeArrow.setBackgroundResource(R.drawable.general_map_more);
	}

}
