package com.jaltalin.nvr;

/**
 * Sent through an Intent as a Serializable extra, and it decides which inputs
 * NvrDeviceInfoActivity enables.
 */
public enum DeviceMode
{
    FLAG_ADD_DEVICE, //add device
	FLAG_WATCH_DEVICE, //watch device
	FLAG_EDIT_DEVICE; //Edit device
}
