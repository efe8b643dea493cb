/*
 * On confirm, records ischeckpw as true in "mydata", shows a progress dialog that can't be
 * cancelled, and starts ExitWaitThread to finish exiting.
 */
package com.melritro.msight;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class PasswordCheckListener implements DialogInterface.OnClickListener
{

	final MainFrameActivity activity;

	PasswordCheckListener(MainFrameActivity mainframe)
	{
		activity = mainframe;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences mydata = activity.getSharedPreferences("mydata", 0);
		SharedPreferences.Editor editor = mydata.edit();
		editor.putBoolean("ischeckpw", true);
		editor.commit();
		// Kept in exitDialog so ResultHandler's 16384 exit handling can dismiss it; indeterminate
		// is true and cancelable false.
		activity.exitDialog = ProgressDialog.show(MainFrameActivity.instance, null, activity.getText(R.string.str_exit_waiting) + "...", true, false);
		ExitWaitThread exitThread = new ExitWaitThread(this);
		exitThread.start();
	}
}
