/*
 * Six root kinds, declared from NOT_ROOT through FAVORITES_ROOT.
 */
package com.melritro.msight;

public enum RootType {
	NOT_ROOT, ONVIF_ROOT,
	RTSP_ROOT, NVR_ROOT, P2P_ROOT, FAVORITES_ROOT
}
