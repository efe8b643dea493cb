/*
 * Thread that sends a single authenticated GET setting PBState=0 on the device, logging the URL
 * only in debug mode and ignoring the reply.
 */
package org.talroro.control;

import android.util.Log;

/**
 * 暂停回放任务
 *
 */
class PausePlaybackTask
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
	PausePlaybackTask(PlaybackController playback)
	{
		this.playback = playback;
	}
	
	@Override
	public void run()
    {
		String command="http://"+this.playback.host+":"+this.playback.port+"/vb.htm?PBState=0";
		if (this.playback.debug)
		{
			Log.e(this.playback.logTag,"~~~~~~~~~PausePBStream URL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		playback.httpGetAuth(command,this.playback.user,this.playback.password);
    }
}
