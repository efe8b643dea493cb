/*
 * Ends an update check with the failure message. It dismisses the progress dialog if it is still
 * showing, then shows the checknofailed text as a toast. It touches views, so it has to run on the
 * main thread.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class ShowErrorRunnable implements Runnable {
	final CheckUpdateThread checkThread;

	ShowErrorRunnable(CheckUpdateThread checkUpdateThread) {
		checkThread = checkUpdateThread;
	}

	@Override
	public void run() {
		if (checkThread.fragment.progressDialog != null && checkThread.fragment.progressDialog.isShowing())
			checkThread.fragment.progressDialog.dismiss();
		AppUtils.showToast(checkThread.fragment.getText(R.string.checknofailed).toString());
	}
}
