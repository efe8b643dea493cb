/*
 * Thread that PlaybackController.startPlayback starts; it keeps the controller, and its run method
 * performs no work.
 */
package org.talroro.control;

/**
 * 回放开始任务
 *
 */
class PlaybackStartTask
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
	PlaybackStartTask(PlaybackController playback)
	{
		this.playback = playback;
	}
	
	@Override
	public void run(){
	}
}
