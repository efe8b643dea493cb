package org.talroro.control;

/**
 * 回放事件监听
 *
 */
public interface PlaybackListener {
	/**
	 * 播放
	 */
	public void onPlay();
	
	/**
	 * 准备
	 */
	public void onReady();
	
	/**
	 * 停止
	 */
	public void onStop();
}
