/*
 * Two native calls that read and write image settings through a long handle.
 */
package com.melritro.msight;

public class NVC_IMAGE_INFO {
	public native void GetImageInfo(long mNVisionHandle);
	
	public native void SetImageInfo(long mNVisionHandle);
}
