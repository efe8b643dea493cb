package com.jaltalin.playback.model;

import android.graphics.Color;

import com.jaltalin.playback.util.ByteArrayUtils;

public class RespGetPlaybackHourInfo {

	public static final int COLOR_TIME_BAR_DEFAULT = Color.rgb(30, 30,
			30);

	/**
	 * The event values are single bits, so several can be ORed together into one status value.
	 */
	public static final int LIB_EVENT_REC_NONE = 0;			// none
	public static final int LIB_EVENT_REC_CONT = 1;			// continue
	public static final int LIB_EVENT_REC_MOT = 2;			// motion
	public static final int LIB_EVENT_REC_SENSOR = 4;		// sensor
	public static final int LIB_EVENT_REC_VLOSS = 8;		// video lost
	public static final int LIB_EVENT_REC_EMG = 16;			// emg

	public static final int COLOR_LIB_EVENT_REC_NONE = Color.GRAY;
	public static final int COLOR_LIB_EVENT_REC_CONT = Color.rgb(0, 187,
			255);
	public static final int COLOR_LIB_EVENT_REC_MOT = Color.rgb(128, 255,
			0);
	public static final int COLOR_EVENT_REC_SENSOR = Color.rgb(255, 37, 18);
	public static final int COLOR_EVENT_REC_EMG = Color.rgb(201, 201, 201);

	/**
	 * eventArray and colorArray are matched by index; both must keep the same order and length.
	 * Video loss has no entry here.
	 */
	public static int eventArray[] = { LIB_EVENT_REC_CONT, LIB_EVENT_REC_MOT,
			LIB_EVENT_REC_SENSOR, LIB_EVENT_REC_EMG };

	public static int colorArray[] = { COLOR_LIB_EVENT_REC_CONT,
			COLOR_LIB_EVENT_REC_MOT, COLOR_EVENT_REC_SENSOR,
			COLOR_EVENT_REC_EMG };

	public long			channelId;					// in
	public byte 		hourInfo[];                 // out
	public byte 		resolutionInfo[];           // out
	public int   		maxResolution;				// out. max resolution

	public RespGetPlaybackHourInfo() {
		super();
		this.channelId = -1;
		this.hourInfo = null;
		this.resolutionInfo = null;
		this.maxResolution = 0;
	}
	
	/**
	 * Gets the colors for the event types set in the input flags.
	 * @param orStatus		The event flags.
	 * @return				One color per entry of eventArray; the "none" color where the flag is not set.
	 */
	public static int[] getEventColor(int orStatus) {
		int colorSegment[] = new int[eventArray.length];
		for(int i = 0; i < eventArray.length; i++){
			if((eventArray[i]&orStatus) != 0){
				colorSegment[i] = colorArray[i];
			}else{
				colorSegment[i] = COLOR_LIB_EVENT_REC_NONE;
			}
		}
		return colorSegment;
		
	}
	
	/**
	 * Gets the string content of hourInfo.
	 * @return	The string content of hourInfo.
	 */
	public String getHourInfo() {
		return ByteArrayUtils.toDebugString("hourInfo", this.hourInfo);
	}

	/**
	 * Gets the string content of resolutionInfo.
	 * @return	The string content of resolutionInfo.
	 */
	public String getResolutionInfo() {
		return ByteArrayUtils.toDebugString("resolutionInfo", this.resolutionInfo);
	}

}
