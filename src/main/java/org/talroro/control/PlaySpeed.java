/*
 * Five playback speed levels, each carrying a signed step from -2 to 2, with 0 for normal;
 * getValue returns that step.
 */
package org.talroro.control;

/**
 * 播放速度
 *
 */
 enum PlaySpeed
{
	/**
	 * 慢放4倍
	 */
	PLAY_SPEED_SLOW_4(-2),
	
	/**
	 * 慢放2倍
	 */
	PLAY_SPEED_SLOW_2(-1),
	
	/**
	 * 正常
	 */
	PLAY_SPEED_NORMAL(0),
	
	/**
	 * 快放2倍
	 */
	PLAY_SPEED_FAST_2(1),
	
	/**
	 * 快放4倍
	 */
	PLAY_SPEED_FAST_4(2);
	
	/**
	 * 播放速度
	 */
	private int speedValue;
	
	/**
	 * 构造
	 * @param speedValue 速度值
	 */
	PlaySpeed(int speedValue)
	{
		this.speedValue = speedValue;
	}
	
	/**
	 * 获取速度
	 * @return 速度值
	 */
	final int getValue()
	{
		return this.speedValue;
	}
}
