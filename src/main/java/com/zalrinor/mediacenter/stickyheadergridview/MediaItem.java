/*
 * Describes one saved media file. The date key that groups the file is worked out once, in the
 * constructor. The header id is the index set from outside, and it stays 0 until setIndex is
 * called.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.graphics.Bitmap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One saved file of the media center: its path, type (0 = jpg, 1 = avi), thumbnail, and the
 * yyyyMMdd date that groups it under a header.
 */
public class MediaItem {
	private String path;
	private Bitmap thumbnail;
	private int type;
	private int index;
	private String date;

	public MediaItem(String path, Bitmap thumbnail, int type)
	{
		this.path = path;
		this.thumbnail = thumbnail;
		this.type = type;
		this.date = dateOf(path);
	}

	/**
	 * Keeps the name up to its last dot; a name that starts with a dot keeps it. For
	 * "abc_12345678xyz.jpg" the second "_" part begins with eight digits, so the key is
	 * "12345678".
	 */
	private static String dateOf(String path)
	{
		String name = new File(path).getName();
		if (name.lastIndexOf(".") > 0)
			name = name.substring(0, name.lastIndexOf("."));
		String names[] = name.split("_");
		if (names.length >= 2 && names[1].length() >= 8 && names[1].substring(0, 8).matches("\\d{8}"))
			return names[1].substring(0, 8);
		// Without such a part, the key comes from the file's last-modified time. A missing file
		// reports 0 and gets the epoch day. Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(new File(path).lastModified()));
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public Bitmap getBitmap() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Same value as getDate; the comparator sorts by this key.
	 */
	public String getKey() {
		return date;
	}

	public String getDate() {
		return date;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getHeaderId() {
		return index;
	}
}
