/*
 * JNI entry points that open native device, discovery, media, PTZ and image sessions, each
 * returning a long handle. The Unit_ calls take such a handle back and return an int. The public
 * fields hold a default service URL and credentials.
 */
package com.melritro.msight;

public class Initializer {
	public native long Init_Device(String url, String user, String pwd);

	public native long Init_Discovery();

	public native long Init_Media(String url, String user, String pwd);

	public native long Init_Ptz(String url, String user, String pwd);

	public native long Init_Image(String url, String user, String pwd);
	
	public native int Unit_Media(long mNVisionHandle);
	public native int Unit_Discovery(long mNVisionHandle);
	public native int Unit_Device(long mNVisionHandle);
	public native int Unit_Ptz(long mNVisionHandle);
	public native int Unit_Image(long mNVisionHandle);

	public String onvifUrl = "http://192.168.4.229:80/onvif/device_service";
	public String username = "admin";
	public String password = "YOUR_PASSWORD";
}
