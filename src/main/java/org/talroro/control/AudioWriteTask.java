/*
 * Timer task that, on each run while the player is playing, takes the oldest queued audio frame
 * off the player's buffer list and writes it to the player's track.
 */
package org.talroro.control;

import java.util.TimerTask;

/**
 * 声音写入线程
 *
 */
class AudioWriteTask
extends TimerTask
{
	/**
	 * 音频播放器
	 */
	final AudioPlayer player;
	
	/**
	 * 构造
	 * @param player 播放器
	 */
	AudioWriteTask(AudioPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public void run() {

		if (player.playing && player.buffers.size() > 0) {

			AudioFrame bf = null;
			synchronized (player) {
				// The size is checked again under the player's lock, because another thread may
				// have emptied the list after the unlocked check.
				if (player.buffers.size() > 0) {
					bf = (AudioFrame) player.buffers.get(0);
					player.buffers.remove(0);
				}
			}
			if(null != bf && null != bf.data
					&&0 != bf.timestamp){

				synchronized (player) {
					// Playing state and track are checked again, since either may change between
					// the two locked blocks.
					if(player.playing && null != player.track){
						player.track.write(bf.data, 0,bf.timestamp);
					}
				}
			}
		}
	}
}
