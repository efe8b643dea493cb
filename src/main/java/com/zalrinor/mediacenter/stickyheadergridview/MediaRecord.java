/*
 * Plain holder pairing a media file path with a name and an index; the index stays 0 until
 * setIndex is called, and no value is checked.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

public class MediaRecord {
	
	private String path;
	private String name;
	private int index;
	
	public MediaRecord(String path,String name)
	{
		this.path = path;
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIndex() {
		return index;
	}
}
