/*
 * Positive button of the new-version dialog. It starts UpdateService with the company name as the
 * app_name extra, then calls expandStatusBar to pull down the notification panel.
 */
package com.zalrinor.usersetting;

import android.content.DialogInterface;
import android.content.Intent;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.UpdateService;

class StartUpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable runnable;

	StartUpdateClickListener(UpdateDialogRunnable updateDialogRunnable) {
		runnable = updateDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(MainFrameActivity.instance, UpdateService.class);
		intent.putExtra("app_name", runnable.checkThread.fragment.getResources().getString(R.string.company));
		MainFrameActivity.instance.startService(intent);
		// Runs after the service has been started, and a reflection failure inside expandStatusBar
		// is swallowed, so the update still proceeds.
		runnable.checkThread.fragment.expandStatusBar();
	}
}
