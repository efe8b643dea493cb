/*
 * Offers to start an update. It dismisses the progress dialog if it is still showing, then opens a
 * dialog whose start button launches the update service and whose cancel button only closes it.
 */
package com.zalrinor.usersetting;

import android.app.AlertDialog;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class UpdateDialogRunnable implements Runnable {
	final CheckUpdateThread checkThread;

	UpdateDialogRunnable(CheckUpdateThread checkUpdateThread) {
		checkThread = checkUpdateThread;
	}

	@Override
	public void run() {
		// The null check covers a run before checkUpdate stored a dialog, and isShowing skips a
		// dialog that has already closed.
		if (checkThread.fragment.progressDialog != null && checkThread.fragment.progressDialog.isShowing())
			checkThread.fragment.progressDialog.dismiss();

		AlertDialog.Builder dia = new AlertDialog.Builder(MainFrameActivity.instance);
		dia.setTitle(checkThread.fragment.getText(R.string.has_newversion))
				.setMessage(checkThread.fragment.getText(R.string.start_update))
				.setPositiveButton(checkThread.fragment.getText(R.string.start), new StartUpdateClickListener(this))
				.setNegativeButton(checkThread.fragment.getText(R.string.cancel), new CancelUpdateClickListener(this));
		AlertDialog dialog = dia.create();
		dialog.show();
	}
}
