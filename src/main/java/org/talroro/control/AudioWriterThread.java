/*
 * Background loop that polls every 10 ms while the player is playing. Once more than 10 frames are
 * queued it drains the whole list into the track, using each frame's timestamp value as the byte
 * count. It ends by itself when playing turns false.
 */
package org.talroro.control;

/**
 * 声音写入线程
 *
 */
class AudioWriterThread extends Thread 
{	
	final AudioPlayer player;

	/**
	 * 构造
	 * @param player 播放器
	 */
	AudioWriterThread(AudioPlayer player)
	{
		this.player = player;
	}

	@Override
	public void run() {
		while(player.playing)
		{
			try
			{
				AudioFrame bf = null;
				// With 10 or fewer frames queued, the thread leaves them to the timer task and
				// only sleeps.
				if(player.buffers.size() > 10)
				{
					while(player.buffers.size() > 0)
					{
						bf = null;
						synchronized (player) 
						{
							if (player.buffers.size() > 0) 
							{
								bf = (AudioFrame) player.buffers.get(0);
								player.buffers.remove(0);
							}
						}
						
						if(null != bf && null != bf.data
								&&0 != bf.timestamp)
						{
							synchronized (player) 
							{
								if(player.playing)
								{
									// playing is checked under the same lock that stop holds while
									// it sets playing to false and nulls track.
									player.track.write(bf.data, 0,bf.timestamp);
								}
							}
						}
						else
						{
							sleep(10);
						}
					}
				}
				// An interrupt is swallowed, so only a false playing flag ends the loop.
				this.sleep(10);
			}
			catch (InterruptedException e) 
			{
				
			}
		}
	}
}
