/*
 * Holds one device's form values as plain strings. It is Serializable so it can travel as an
 * Intent extra. copy gives the editor its own instance, and getPort and isIpInvalid read the
 * strings when the form is checked.
 */
package com.jaltalin.nvr;

import android.content.Context;
import android.util.Patterns;

import com.melritro.msight.R;

import java.io.Serializable;

/**
 * One row of the nvr table, edited on NvrDeviceInfoActivity and passed to it as an Intent extra.
 */
public class DeviceEntry implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the serialized form readable by the receiving side.
	 */
	private static final long serialVersionUID = 1L;

	public String deviceName = "";
	public String registrationType = "";
	public String ip = "";
	public String port = "";
	public String username = "";
	public String password = "";

	public DeviceEntry(Context context)
	{
		// A new entry defaults to IP registration; every other field starts empty.
		registrationType = context.getString(R.string.reg_type_ip);
	}

	private DeviceEntry(DeviceEntry other)
	{
		deviceName = other.deviceName;
		registrationType = other.registrationType;
		ip = other.ip;
		port = other.port;
		username = other.username;
		password = other.password;
	}

	public DeviceEntry copy()
	{
		return new DeviceEntry(this);
	}

	public int getPort()
	{
		// Surrounding spaces are ignored, so " 80 " gives 80. Text that is not a number, including
		// an empty port, throws NumberFormatException.
		return Integer.parseInt(port.trim());
	}

	public boolean isIpInvalid()
	{
		// The address counts as valid if it matches either the IP pattern or the domain-name
		// pattern.
		return !Patterns.IP_ADDRESS.matcher(ip).matches() && !Patterns.DOMAIN_NAME.matcher(ip).matches();
	}
}
