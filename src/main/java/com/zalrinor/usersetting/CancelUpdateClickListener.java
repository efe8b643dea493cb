/*
 * Negative-button handler of the new-version dialog. It only dismisses the dialog, so no update
 * service is started.
 */
package com.zalrinor.usersetting;

import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable runnable;

	CancelUpdateClickListener(UpdateDialogRunnable updateDialogRunnable) {
		runnable = updateDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
