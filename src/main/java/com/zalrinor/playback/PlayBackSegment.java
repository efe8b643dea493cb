/*
 * One recorded segment on the playback time bar. It holds its horizontal position and size in view
 * pixels, its start time and a color index, and draws itself as a stack of color bars, one per
 * entry of RespGetPlaybackHourInfo.eventArray. The time bar moves it with updateBounds and draws
 * it with drawClipped, passing the visible x range.
 */
package com.zalrinor.playback;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jaltalin.playback.model.RespGetPlaybackHourInfo;

import java.util.Calendar;

public class PlayBackSegment {
	/* Absolute Location */
	/* Color index*/
	public int colorIndex;
	public Calendar startTime;
	public float startX, topY, width, height;
	/**
	 * The time bar passes the segment's duration in seconds here and reads it back through
	 * getIndex.
	 */
	public int index;
	private float slotHeight;
	private float slotGap;

	public static final float DEFAULT_SCALE_X = 1.0f;
	public static final float DEFAULT_SCALE_Y = 1.0f;
	public static final int DEFAULT_LAYER = 1;
	public String label;
	
	public PlayBackSegment(float startX, float topY, int width, int height, int colorIndex,
						   Calendar startTime, int index) {
		this.startX = startX;
		this.topY = topY;
		this.width = width;
		this.height = height;
		this.colorIndex = colorIndex;
		this.startTime = startTime;
		this.index = index;
		// The height is split into n bars and n+1 gaps of equal size, height/(2n+1); e.g. height
		// 90 with n=2 gives 18 px each. This is computed once from the constructor's height;
		// updateBounds does not recompute it.
		float segGap = this.height / (RespGetPlaybackHourInfo.eventArray.length * 1.0f
				+ (RespGetPlaybackHourInfo.eventArray.length + 1) * 1.0f);
		slotHeight = 1.0f * segGap;
		slotGap = 1.0f * segGap;
	}

	public long getStartMillis() {
		return startTime.getTimeInMillis();
	}

	public void updateBounds(float startX, float topY, int width, int height) {
		this.startX = startX;
		this.topY = topY;
		this.width = width;
		this.height = height;
	}


	/**
	 * Bar i runs from topY + (i+1)*slotHeight + i*slotGap down by slotGap, and the width argument
	 * is used as the right edge x. E.g. with 18 px slots and topY 0, bar 0 covers 18 to 36 and bar
	 * 1 covers 54 to 72.
	 */
	public void drawColorSlots(Canvas canvas,float startX,float topY,float width, float height, Paint paint) {
		int eventColors[] = RespGetPlaybackHourInfo.getEventColor(colorIndex);
		for (int i = 0; i < RespGetPlaybackHourInfo.eventArray.length; i++) {
			int color = eventColors[i];
			paint.setColor(color);

			float top = topY + (i + 1) * slotHeight + i * slotGap;
			float bottom = top + slotGap;
			canvas.drawRect(startX, top, width, bottom, paint);
		}
	}

	
	/**
	 * The left edge is max(startX, clipStart) and the right edge is min(startX+width, clipEnd)
	 * plus 1 px; e.g. startX -50, width 200, clip 0..1000 draws from 0 to 151.
	 */
	public void drawClipped(Canvas canvas, Paint paint, int clipStart, int clipEnd) {
		if (!overlaps(clipStart, clipEnd)) {
			return;
		}
		if (startX < clipStart) {
			if (startX + width > clipEnd) {
				drawColorSlots(canvas,clipStart, topY, clipEnd + 1, topY + height, paint);
			}
			if (startX + width <= clipEnd) {
				drawColorSlots(canvas,clipStart, topY,
						(startX + width) + 1, topY + height, paint);
			}
		}
		if (startX >= clipStart) {
			if (startX + width > clipEnd) {
				drawColorSlots(canvas,startX, topY, clipEnd + 1, topY + height, paint);
			}
			if (startX + width <= clipEnd) {
				drawColorSlots(canvas,startX, topY,
						(startX + width) + 1, topY + height, paint);
			}
		}
	}

	/**
	 * Both ends are inclusive, so a segment that only touches an edge of the range still counts as
	 * visible.
	 */
	public boolean overlaps(float minX, float maxX) {
		return (startX + width >= minX) && startX <= maxX;
	}

	public int getIndex() {
		return index;
	}
}
