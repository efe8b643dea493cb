/*
 * Starts one search round. It makes a random UUID and opens a discovery handle through
 * Initializer. It then runs the native search and the progress ticker on two separate threads, so
 * neither waits for the other.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.util.Log;

import com.melritro.msight.Initializer;

import java.util.UUID;

class DiscoveryThread extends Thread
{
	final SearchActivity activity;

	DiscoveryThread(SearchActivity searchActivity)
	{
		this.activity = searchActivity;
	}

	public void run()
	{
		String uuid = UUID.randomUUID().toString();
		if (this.activity.debugLogging) Log.e(this.activity.logTag, "UUID:" + uuid);
		Initializer initializer = new Initializer();
		// The same Initializer and handle go to the search thread, which releases the handle when
		// the search returns.
		long handle = initializer.Init_Discovery();
		SearchDeviceThread searchThread = new SearchDeviceThread(this, handle, uuid, initializer);
		searchThread.start();
		ProgressWatcherThread watcherThread = new ProgressWatcherThread(this);
		watcherThread.start();
	}
}
