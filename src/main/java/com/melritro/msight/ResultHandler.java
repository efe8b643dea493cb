/*
 * Handles three codes: 264 advances syncProgress, 263 ends a sync by reporting add or modify
 * success and returning to the device manager, and 16384 runs the app exit that ExitWaitThread
 * posts to uiHandler.
 */
package com.melritro.msight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;

class ResultHandler extends Handler
{

	final MainFrameActivity activity;

	ResultHandler(MainFrameActivity mainframe)
	{
		activity = mainframe;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
		case 264:
			MainFrameActivity activity1 = activity;
			// Adds 5 only while below 100, so from 0 twenty messages reach 100 and later ones
			// leave it there.
			if (activity1.syncProgress < 100)
			{
				MainFrameActivity activity2 = activity;
				activity2.syncProgress += 5;
			}
			break;

		case 263:
			if (activity.isModifying)
			{
				activity.isModifying = false;
				MainFrameActivity.instance.showMessage(activity.getString(R.string.str_camOpt_modifySuc));
				// -1 marks no modified camera; the add branch resets it to -1.
				if (activity.modifiedCamId != -1)
				{
					DB_Operators.getInstance(MainFrameActivity.instance).DBModifyCamExtraIdByCamID(activity.modifiedCamId);
				}
			}
			else
			{
				MainFrameActivity.instance.showMessage(activity.getString(R.string.str_camOpt_addSuc));
				activity.modifiedCamId = -1;
			}

			if (activity.syncProgressDialog != null)
			{
				activity.syncProgressDialog.dismiss();
				activity.syncProgressDialog = null;
			}
			activity.backToDeviceManager();
			break;

		case 16384:
			Context context = activity.getApplicationContext();
			// NVR rows are marked unlinked and every session in sessionList is removed before
			// finish and killProcess, since killProcess ends the process.
			DB_Operators.getInstance(context).DBChangeNVRStatus2Unlink();
			for (int i = 0; i < activity.sessionList.size(); i++)
			{
				Log.e("Exit", "the sid = " + activity.sessionList.get(i).getSid() + "the loginID = " + activity.sessionList.get(i).getLoginID());
				activity.nvrCtl.removeNVR(activity.sessionList.get(i).getSid(), activity.sessionList.get(i).getLoginID());
			}
			((RealPlayFragment) activity.currentFragment).liveViewGroup.scrollView.removeAllViews();
			if (activity.exitDialog.isShowing()) {
				activity.exitDialog.dismiss();
			}
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;

		default:
			break;
		}
	}

}
