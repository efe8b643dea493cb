/*
 * For each NVR stored as having an unclosed alarm, opens a session through initDevicePlayback.
 * When that yields usable ids, it calls switchAlarmStatus with 0 and may remove the NVR from the
 * store. Entries that fail stay stored.
 */
package com.melritro.msight;

import android.util.Log;

import com.zalrinor.database.DB_Operators;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.List;

class RemoveAllUncloseAlarmTask implements Runnable
{
	final MainFrameActivity activity;
	private final DB_Operators dbOperators;

	RemoveAllUncloseAlarmTask(MainFrameActivity activity, DB_Operators dboperators)
	{
		this.activity = activity;
		dbOperators = dboperators;

	}

	public void run()
	{
		List<DeviceInfo> list_uncloseNVR = dbOperators.DBGetAllUncloseAlarmNVR();
		// list_uncloseNVR must be non-null; an empty list makes run a no-op.
		for (int i = 0; i < list_uncloseNVR.size(); i++)
		{
			Log.i(activity.logTag, "removeUncloseAlarmNVR when start app, nvr ID:"
					+ list_uncloseNVR.get(i).getId() + ", sn: "
					+ list_uncloseNVR.get(i).getSerialNumber() + ", mac: "
					+ list_uncloseNVR.get(i).getMacAddress() + ", ip: "
					+ list_uncloseNVR.get(i).getAddress());
			RespPlaybackInit resp_pb_init = activity
					.initDevicePlayback(list_uncloseNVR.get(i));
			// A null response skips the device with no log line and keeps it stored.
			if (null != resp_pb_init)
			{
				long lSessionID = resp_pb_init.sid;
				long lLoginID = resp_pb_init.loginID;
				// Failure means the session id is -1 or 0 and the login id is not positive, e.g.
				// sid 0 with loginID 7 still counts as success.
				if (((lSessionID == -1L) || (lSessionID == 0L)) && (lLoginID <= 0L))
				{
					Log.i(activity.logTag,
							"removeUncloseAlarmNVR failed when start app, nvr ID:"
									+ list_uncloseNVR.get(i).getId() + ", sn: "
									+ list_uncloseNVR.get(i).getSerialNumber() + ", mac: "
									+ list_uncloseNVR.get(i).getMacAddress() + ", ip: "
									+ list_uncloseNVR.get(i).getAddress());
				}
				else
				{
					Log.i(activity.logTag,
							"removeUncloseAlarmNVR succ when start app, nvr ID:"
									+ list_uncloseNVR.get(i).getId() + ", sn: "
									+ list_uncloseNVR.get(i).getSerialNumber() + ", mac: "
									+ list_uncloseNVR.get(i).getMacAddress() + ", ip: "
									+ list_uncloseNVR.get(i).getAddress());
					activity.nvrCtl.switchAlarmStatus(lSessionID, lLoginID, cn.jpush.android.b.f.e(MainFrameActivity.instance.getApplicationContext()), 0);

					// The entry is removed only when the value from cn.jpush.android.b.f.e is
					// non-empty; otherwise it stays after the switch call.
					if (!cn.jpush.android.b.f.e(MainFrameActivity.instance.getApplicationContext()).isEmpty())
					{
						dbOperators.DBRemoveUncloseAlarmNVR(list_uncloseNVR.get(i).getId());
					}
				}
			}
		}
	}
}
