package com.melritro.msight;

/**
 * Four native media queries, each taking the same kind of long handle.
 */
public class NVC_MEDIA_INFO {
	
	public native void LoadMediaInfo(long mNVisionHandle);
	public native void GetProfiles(long mNVisionHandle);
	public native void GetStreamUri(long mNVisionHandle);
	public native void GetVideoResOptions(long mNVisionHandle);

}
