/*
 * Runs the edit-camera flow on the camera from the current DeviceEditFragment. After checkValue
 * passes, it cancels an active NVR alarm notification and, when the camera has no extra id, stops
 * its stream and schedules SDK deinit. It then rewrites the stored camera, sets modifiedCamId for
 * ResultHandler, and posts 2 then 3.
 */
package com.melritro.msight;

import android.os.Message;
import android.util.Log;

import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.devicemanage.DeviceEditFragment;
import com.jaltalin.playback.util.PlaybackUtils;

import java.util.Timer;

class ModifyCamTask implements Runnable
{

	final MainFrameActivity activity;

	ModifyCamTask(MainFrameActivity mainframe)
	{
		activity = mainframe;
	}

	public void run()
	{
		activity.editingCam = new DB_MsCam();
		activity.editingCam = ((DeviceEditFragment) activity.currentFragment).collectCamera();
		int ret = activity.checkValue(activity.editingCam);
		if (ret == 0)
		{
			activity.dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
			if (activity.debugEnabled)
			{
				Log.i(activity.logTag, "disable alarm setting");
			}
			DeviceInfo devInfo = activity.dbOperators.DBGetCamBasicInfoByID(activity.editingCam.getDevID());
			// Alarm status 1 is the only value that triggers cancelNvrNotification.
			if (devInfo.getAlarmStatus() == 1)
			{
				activity.cancelNvrNotification(devInfo);
			}

			// -1 from getExtraIdByDevId takes the teardown path; any other extra id skips it.
			if (activity.dbOperators.getExtraIdByDevId(activity.editingCam.getDevID()) == -1)
			{
				if (activity.debugEnabled)
				{
					Log.i(activity.logTag, "Disconnect video first");
				}
				int off_stream_time = 0;
				if (MainFrameActivity.realPlayFragment != null)
				{
					// The offStream result becomes the timer delay below; it stays 0 when no live
					// view fragment exists, so deinit is scheduled right away.
					off_stream_time = MainFrameActivity.realPlayFragment.liveViewGroup.offStream(activity.editingCam.getDevID());
				}

				// Ids are read before the removeDeviceSession call further down; SdkDeinitTask
				// uses them after the delay.
				long sid = PlaybackUtils.getSid(activity.editingCam.getDevID());
				long lLoginID = PlaybackUtils.getLoginId(activity.editingCam.getDevID());
				Timer sdkDeinitTimer = new Timer();
				sdkDeinitTimer.schedule(new SdkDeinitTask(this, sid, lLoginID, sdkDeinitTimer), off_stream_time);
			}
			PlaybackUtils.removeDeviceSession(activity.editingCam.getDevID());
			activity.editingCam.setCamType(2);
			activity.dbOperators.DBModifyNvrDev(activity.editingCam.getDevID(), activity.editingCam);
			activity.modifiedCamId = activity.editingCam.getDevID();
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
