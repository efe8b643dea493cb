/*
 * Runs the blocking native search for one round and stores the returned strings in foundDevices.
 * It releases the discovery handle afterwards and raises searchFailed when null comes back.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.Initializer;

class SearchDeviceThread extends Thread
{
	final DiscoveryThread discovery;
	private final long discoveryHandle;
	private final String uuid;
	private final Initializer initializer;

	SearchDeviceThread(DiscoveryThread discoveryThread, long handle, String uuid, Initializer initializer)
	{
		this.discovery = discoveryThread;
		this.discoveryHandle = handle;
		this.uuid = uuid;
		this.initializer = initializer;
	}

	public void run()
	{
		this.discovery.activity.foundDevices = this.discovery.activity.SearchDevice(this.discoveryHandle, this.uuid);
		// The handle is released only after the search has returned, since the search uses it.
		this.initializer.Unit_Discovery(this.discoveryHandle);
		if (this.discovery.activity.foundDevices == null) {
			this.discovery.activity.searchFailed = true;
		}
	}
}
