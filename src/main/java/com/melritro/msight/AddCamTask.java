/*
 * Runs the add-camera flow: validates the camera built by the current DeviceEditFragment with
 * checkValue, then on success stores it along with a matching device row and reports to
 * camResultHandler. Success posts 2 then 3; a failed check posts 2 then 1, carrying the checkValue
 * result.
 */
package com.melritro.msight;

import android.os.Message;

import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsDev;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.devicemanage.DeviceEditFragment;
import com.jaltalin.playback.util.PlaybackUtils;

class AddCamTask implements Runnable
{
	final MainFrameActivity activity;

	AddCamTask(MainFrameActivity mainframe)
	{
		activity = mainframe;
	}

	public void run()
	{
		activity.editingCam = new DB_MsCam();
		activity.editingCam = ((DeviceEditFragment) activity.currentFragment).collectCamera();

		int ret = activity.checkValue(activity.editingCam);
		// Zero from checkValue means the camera passed; any other value travels as the obj of
		// message 1.
		if (ret == 0)
		{
			PlaybackUtils.removeDeviceSession(activity.editingCam.getDevID());
			activity.dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
			activity.editingCam.setCamType(2);
			activity.editingCam.setRealIP(activity.editingCam.getAddress());
			activity.dbOperators.DBAddCam(activity.editingCam);

			DB_MsDev tmp_Msdev = new DB_MsDev();
			// The device row's id is looked up by camera name after DBAddCam, so it takes the id
			// the camera row received.
			tmp_Msdev.setDevID(activity.dbOperators.DBGetCamIDByCamName(activity.editingCam.getCamName()));
			tmp_Msdev.setDevType(0);
			activity.dbOperators.DBAddDev(tmp_Msdev);
			activity.camResultHandler.sendEmptyMessage(2);
			activity.camResultHandler.sendEmptyMessage(3);
		}
		else
		{
			activity.camResultHandler.sendEmptyMessage(2);
			Message message = new Message();
			message.what = 1;
			message.obj = ret;
			activity.camResultHandler.sendMessage(message);
		}
	}
}
