/*
 * Thread that sends a single authenticated GET that sets PBState=1 on the device at the
 * controller's host and port, and ignores the reply.
 */
package org.talroro.control;

import android.util.Log;

/**
 * 继续回放任务
 *
 */
class ContinuePlaybackTask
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
	ContinuePlaybackTask(PlaybackController playback)
	{
		this.playback = playback;
	}

	@Override
	public void run()
	{
		String command="http://"+this.playback.host+":"+this.playback.port+"/vb.htm?PBState=1";
		if (this.playback.debug)
		{
			// The full request URL is logged only when the controller's debug flag is set.
			Log.e(this.playback.logTag,"~~~~~~~~~ContinuePBStream URL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		this.playback.httpGetAuth(command,this.playback.user,this.playback.password);
	}
}
