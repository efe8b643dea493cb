/*
 * Thread that sends a PBSpeed value together with PBState=2 to the device in one authenticated
 * GET, using the same query form as FastPlaybackTask but a different range of speed numbers.
 */
package org.talroro.control;

import android.util.Log;

/**
 * 慢放任务
 *
 */
 class SlowPlaybackTask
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
	SlowPlaybackTask(PlaybackController playback,int speed)
	{
		this.playback = playback;
		this.speed = speed;
	}
	
	@Override
	public void run()
	{
		int totalspeed = 0;
		String	command="";
		
		// Speeds 1 to 4 map to PBSpeed 5 to 8, so slowPlayback(2) sends PBSpeed=6&PBState=2. Any
		// other value sends PBSpeed=0, the same fallback FastPlaybackTask uses.
		switch(this.speed){
		case 1:
			totalspeed = 5;
			break;
		case 2:
			totalspeed = 6;
			break;
		case 3:
			totalspeed = 7;
			break;
		case 4:
			totalspeed = 8;
			break;	
		}
		
				command=command+"http://"+this.playback.host+":"+this.playback.port+"/vb.htm?PBSpeed="+totalspeed+"&PBState=2";
				
				if (this.playback.debug)
				{
					Log.e(this.playback.logTag,"~~~~~~~~~SlowPBStream URL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
				}
				this.playback.httpGetAuth(command,this.playback.user,this.playback.password);
	}
	
}
