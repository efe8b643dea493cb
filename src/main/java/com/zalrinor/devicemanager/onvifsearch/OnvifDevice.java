/*
 * Holds one discovered device: its address, display name, selection and availability flags, a type
 * that must be REPEATER, DEVICE or UNKONWN for DeviceListAdapter to keep it, and the icon
 * resources chosen by type.
 */
package com.zalrinor.devicemanager.onvifsearch;

public class OnvifDevice {
	
	private String ip;
	private int port;
	
	private String name;
	private boolean checked;
	private boolean unavailable;
	
	private int type;
	
	private int iconResId;
	private int altIconResId;
	private int noIconResId = -1;
	
	public static final int REPEATER = 1;
	public static final int DEVICE = 0;
	public static final int UNKONWN = -1;
	
	public String getIp() {
		return ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getPort() {
		return port;
	}	

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {		
		this.name = name;
	}
	
	public void setUnavailable(boolean isConflict) {
		this.unavailable = isConflict;
	}
		
	public String getName() {		
		return name;
	}

	public void setIconResId(int resId) {	
		this.iconResId = resId;
	}
	
	public void setAltIconResId(int resId) {	
		this.altIconResId = resId;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getType() {		
		return type;
	}

	public boolean isUnavailable() {
		return unavailable;
	}

	/**
	 * UNKONWN uses the alternate icon and REPEATER the main one; any other type, DEVICE included,
	 * gets -1, which the list reads as no icon.
	 */
	public int getIconResIdOrDefault() {
		if (type == UNKONWN)
			return altIconResId;
		else if (type == REPEATER)
			return iconResId;
		
		return noIconResId;		
	}
	
	
}
