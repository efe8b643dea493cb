/*
 * Ends an update check with the checknosuc message. It dismisses the progress dialog if it is
 * still showing, then shows that text as a toast on the main thread.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class ShowMessageRunnable implements Runnable {
	final CheckUpdateThread checkThread;

	ShowMessageRunnable(CheckUpdateThread checkUpdateThread) {
		checkThread = checkUpdateThread;
	}

	@Override
	public void run() {
		if (checkThread.fragment.progressDialog != null && checkThread.fragment.progressDialog.isShowing())
			checkThread.fragment.progressDialog.dismiss();
		AppUtils.showToast(checkThread.fragment.getText(R.string.checknosuc).toString());
	}
}
