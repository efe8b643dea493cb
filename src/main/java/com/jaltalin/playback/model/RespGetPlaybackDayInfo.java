package com.jaltalin.playback.model;

import com.jaltalin.playback.util.ByteArrayUtils;

public class RespGetPlaybackDayInfo {
	public long time; 				   // return
	/**
	 * Stays null until filled in; getDayInfo prints "Null" in that case.
	 */
	public byte dayInfo[];             // out
	public int resultCode;

	public RespGetPlaybackDayInfo() {
		super();
		this.time = 0;
		this.dayInfo = null;
		this.resultCode = 0;
	}
	
	/**
	 * Gets the string content of dayInfo.
	 * @return	The string content of dayInfo.
	 */
	public String getDayInfo() {
		return ByteArrayUtils.toDebugString("dayInfo", this.dayInfo);
	}
}
