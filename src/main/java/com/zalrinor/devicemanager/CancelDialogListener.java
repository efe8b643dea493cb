/*
 * Negative-button handler that only cancels the dialog it belongs to and changes nothing else.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final DeviceManagerFragment fragment;
	
	CancelDialogListener(DeviceManagerFragment ragment) {
		fragment = ragment;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
