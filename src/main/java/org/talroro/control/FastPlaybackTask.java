/*
 * Thread that sends a PBSpeed value together with PBState=2 to the device in one authenticated GET
 * and ignores the reply. The speed argument picks which PBSpeed number goes into the query.
 */
package org.talroro.control;

import android.util.Log;

/**
 * 快速回放任务
 *
 */
class FastPlaybackTask
extends Thread
{
	/**
	 * 回放管理
	 */
	final PlaybackController playback;
	
	/**
	 * 速度
	 */
	private final int speed;
	
	/**
	 * 构造
	 * @param playback 回放管理
	 * @param speed 倍速
	 */
	FastPlaybackTask(PlaybackController playback,int speed)
	{
		this.playback = playback;
		this.speed = speed;
	}
	
	@Override
	public void run(){
		int totalspeed = 0;
		String	command="";
		
		// Speeds 1 to 4 map to PBSpeed 1 to 4. Any other value leaves totalspeed at 0, so
		// fastPlayback(5) sends PBSpeed=0&PBState=2.
		switch(this.speed){
		case 1:
			totalspeed = 1;
			break;
		case 2:
			totalspeed = 2;
			break;
		case 3:
			totalspeed = 3;
			break;
		case 4:
			totalspeed = 4;
			break;	
		}
		command=command+"http://"+this.playback.host+":"+this.playback.port+"/vb.htm?PBSpeed="+totalspeed+"&PBState=2";
		if (this.playback.debug)
		{
			Log.e(this.playback.logTag,"~~~~~~~~~QuickPBStream URL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		this.playback.httpGetAuth(command,this.playback.user,this.playback.password);
	}
}
