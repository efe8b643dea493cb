/*
 * Thread that PlaybackController.openPlayback starts; it keeps the controller, and its run method
 * performs no work.
 */
package org.talroro.control;

/**
 * 回放初始化任务
 *
 */
class PlaybackInitTask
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
	PlaybackInitTask(PlaybackController playback)
	{
		this.playback = playback;
	}

	@Override
	public void run(){
	}
}
