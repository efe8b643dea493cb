/*
 * Handler on the controller's looper that maps message codes to listener calls: 0x107 to onPlay,
 * 0x108 (posted by FileInfoLoader) to onReady, and 0x109 (posted by GetTimePosTask) to onStop.
 * Other codes are ignored.
 */
package org.talroro.control;

import android.os.Handler;
import android.os.Message;

/**
 * 回放处理器
 *
 */
class PlaybackHandler
extends Handler
{
	/**
	 * 回放管理
	 */
	final PlaybackController playback;
	
	/**
	 * 构造
	 * @param playback 回放管理
	 */
	PlaybackHandler(PlaybackController playback)
	{
		this.playback = playback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// playback.listener is used here without a check and must not be null.
		switch(msg.what)
		{
		case 0x107:
			this.playback.listener.onPlay();
			break;
			
		case 0x108:
			this.playback.listener.onReady();
			break;
			
		case 0x109:
			this.playback.listener.onStop();
			break;
		}
	}
}
