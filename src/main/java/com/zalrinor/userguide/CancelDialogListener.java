package com.zalrinor.userguide;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * the reference of out class <code>WelcomeActivity</code>
	 */
	final WelcomeActivity welcomeActivity;

	CancelDialogListener(WelcomeActivity activity) {
		welcomeActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancelling the dialog still lets startup go on.
		dialog.cancel();
		welcomeActivity.continueStartup();
	}
	
}
