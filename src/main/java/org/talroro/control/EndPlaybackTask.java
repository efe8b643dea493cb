/*
 * Thread that sends PBState=-1 to the device through httpGetAuth. In debug mode it logs both the
 * URL and the reply, which is an empty string when the request failed.
 */
package org.talroro.control;

import android.util.Log;

/**
 * 结束回放任务
 *
 */
class EndPlaybackTask
extends Thread
{
	/**
	 * 回放管理
	 */
	final PlaybackController playback;
	
	/**
	 * 构造
	 * @param playback 回放管理
	 */
	EndPlaybackTask(PlaybackController playback)
	{
		this.playback = playback;
	}

	@Override
	public void run()
	{
		String command="http://"+this.playback.host+":"+this.playback.port+"/vb.htm?PBState=-1";
		if (this.playback.debug)
		{
			Log.e(this.playback.logTag,"~~~~~~~~~EndPBTask url~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		// httpGetAuth catches every exception and returns "", so this thread never throws on
		// network errors.
		String result=playback.httpGetAuth(command,playback.user,playback.password);
		if (this.playback.debug)
		{
			Log.e(this.playback.logTag,"~~~~~~~~~EndPBTask url~~~~~~~~~"+result+"~~~~~~~~~~~~~~~~~~~~~~");
		}
	}
}
