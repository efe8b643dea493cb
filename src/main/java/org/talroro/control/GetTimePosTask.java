/*
 * Thread that asks the device for PBCurTimePos, stores the text after "pbcurtimepos=" in
 * PlaybackFragment.deviceIp, then posts 0x109, which PlaybackHandler passes on as listener.onStop.
 */
package org.talroro.control;

import android.os.Message;
import android.util.Log;

import com.jaltalin.playback.PlaybackFragment;

/**
 * 获取时间位置任务
 *
 */
class GetTimePosTask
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
	GetTimePosTask(PlaybackController playback)
	{
		this.playback = playback;
	}
	
	@Override
	public void run(){
		String command="http://"+this.playback.host+":"+this.playback.port+"/vb.htm?PBCurTimePos";
		if (this.playback.debug)
		{
			Log.e(this.playback.logTag,"~~~~~~~~~GetPBTimePos URL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		String result=this.playback.httpGetAuth(command,this.playback.user,this.playback.password);	
		String time = "";
		try
		{
			// If the reply lacks the marker, or is "" after a failed request, split gives one
			// element, times[1] throws, and nothing is stored or posted.
			String[]		times		= result.split("pbcurtimepos=");
			time += times[1]+"";
			if (this.playback.debug)
			{
				Log.e(this.playback.logTag,"~~~~~~~~~GetPBTimePos Result:"+time+"~~~~~~~~~~~~~~~~~~~~~~");
			}
			
			PlaybackFragment.deviceIp = time;
			
			Message msg = this.playback.handler.obtainMessage(0x109);
			this.playback.handler.sendMessage(msg);
		}
		catch(Exception ex)
		{
			
		}
	}
}
