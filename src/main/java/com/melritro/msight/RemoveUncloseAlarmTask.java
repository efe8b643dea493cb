/*
 * Tries to switch one NVR's alarm status to 0. It logs in with a fresh NvrCtrl over tcp or p2p
 * depending on the registration type, then uses the activity's nvrCtl for switchAlarmStatus. If no
 * usable ids come back, the device is saved as unclosed, where RemoveAllUncloseAlarmTask can retry
 * it.
 */
package com.melritro.msight;

import android.util.Log;

import com.zalrinor.database.DB_Operators;
import com.jaltalin.playback.NvrCtrl;
import com.jaltalin.playback.model.RespPlaybackInit;

class RemoveUncloseAlarmTask implements Runnable
{

	final MainFrameActivity activity;
	private final DeviceInfo deviceInfo;

	RemoveUncloseAlarmTask(MainFrameActivity activity, DeviceInfo device_info)
	{
		this.activity = activity;
		deviceInfo = device_info;
	}

	public void run()
	{
		RespPlaybackInit resp_pb_init = null;
		// Both ids start at -1, so a path that never logs in, gets a null response or has a
		// nonzero exceptionId lands in the failure branch.
		long lSessionID = -1L;
		long lLoginID = -1L;

		NvrCtrl nvrCtrl = new NvrCtrl();

		// Registration type is matched against the cameraStr and p2pStr resource strings; a type
		// matching neither skips login.
		if (activity.getResources().getString(R.string.cameraStr).equals(deviceInfo.getRegistrationType()))
		{

			String login_ip = deviceInfo.getAddress();

			resp_pb_init = nvrCtrl.sdkInit("tcp", login_ip, deviceInfo.getHttpPort(), deviceInfo.getUsername(),
					deviceInfo.getPassword(), deviceInfo.getP2PType());

			if (null != resp_pb_init)
			{
				if (resp_pb_init.exceptionId == 0)
				{
					lSessionID = resp_pb_init.sid;
					lLoginID = resp_pb_init.loginID;
				}
			}
		}
		else if (activity.getResources().getString(R.string.p2pStr).equals(deviceInfo.getRegistrationType()))
		{

			// P2P type 1 logs in by serial number and 2 by MAC address, both passing 1100 where
			// the tcp call passes the HTTP port; any other type leaves resp_pb_init null.
			if (deviceInfo.getP2PType() == 1)
			{

				resp_pb_init = nvrCtrl.sdkInit("p2p", deviceInfo.getSerialNumber(), 1100, deviceInfo.getUsername(),
						deviceInfo.getPassword(), deviceInfo.getP2PType());

			}
			else if (deviceInfo.getP2PType() == 2)
			{
				resp_pb_init = nvrCtrl.sdkInit("p2p", deviceInfo.getMacAddress(), 1100, deviceInfo.getUsername(),
						deviceInfo.getPassword(), deviceInfo.getP2PType());
			}
			if (null != resp_pb_init)
			{
				if (resp_pb_init.exceptionId == 0)
				{
					lSessionID = resp_pb_init.sid;
					lLoginID = resp_pb_init.loginID;
				}
			}

		}

		// E.g. sid -1 with loginID 0 fails, while sid -1 with loginID 3 succeeds.
		if (((lSessionID == -1L) || (lSessionID == 0)) && (lLoginID <= 0))
		{
			Log.i(activity.logTag, "removeUncloseAlarmNVR failed, add to db_unclosed, nvr ID:" + deviceInfo.getId() + ", sn: "
					+ deviceInfo.getSerialNumber() + ", mac: " + deviceInfo.getMacAddress() + ", ip: " + deviceInfo.getAddress());
			DB_Operators.getInstance(MainFrameActivity.instance).DBAddUncloseAlarmNVR(deviceInfo);
		}
		else
		{
			Log.i(activity.logTag, "removeUncloseAlarmNVR succ, nvr ID:" + deviceInfo.getId() + ", sn: " + deviceInfo.getSerialNumber()
					+ ", mac: " + deviceInfo.getMacAddress() + ", ip: " + deviceInfo.getAddress());
			activity.nvrCtl.switchAlarmStatus(lSessionID, lLoginID,
					cn.jpush.android.b.f.e(activity.getApplicationContext()), 0);
		}
	}

}
