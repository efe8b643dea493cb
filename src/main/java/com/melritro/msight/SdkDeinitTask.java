/*
 * Timer task that ModifyCamTask schedules to close an NVR SDK session once the stream-off delay
 * passes.
 */
package com.melritro.msight;

import android.util.Log;

import com.jaltalin.playback.NvrCtrl;

import java.util.Timer;
import java.util.TimerTask;

class SdkDeinitTask extends TimerTask
{
	final ModifyCamTask owner;
	private final long sid;
	private final long loginID;
	private final Timer timer;

	SdkDeinitTask(ModifyCamTask modifyCamTask, long sid, long lLoginID, Timer timer)
	{
		owner = modifyCamTask;
		this.sid = sid;
		loginID = lLoginID;
		this.timer = timer;
	}

	public void run()
	{
		if (owner.activity.debugEnabled)
		{
			Log.i(owner.activity.logTag, "sdkdeinit nvr");
		}
		// Skips deinit only when both ids are -1.
		if ((sid != -1L) || (loginID != -1L))
		{
			new NvrCtrl().sdkDeinit(sid, loginID);
		}
		// Cancelling the one-shot timer ends its thread.
		timer.cancel();
	}
}
