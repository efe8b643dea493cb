/*
 * Device connection kinds picked on the info page and passed to the add and update calls.
 */
package com.zalrinor.devicemanager;

public enum Protocol
{
  ONVIF,  RTSP,  NVR,  P2P
}
