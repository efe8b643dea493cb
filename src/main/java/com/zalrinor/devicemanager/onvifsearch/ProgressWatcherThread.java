/*
 * Drives the search progress dialog and waits for the search result. It first sends message 258
 * every 350 ms until the handler has pushed progress to 100. It then polls every 100 ms until
 * foundDevices is set or searchFailed is raised. On failure it sends 257 and finishes the activity
 * with result 3. On success it loads results, sends 257 so the handler builds the list, and keeps
 * its looper running.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

class ProgressWatcherThread extends Thread
{
	final DiscoveryThread discovery;

	ProgressWatcherThread(DiscoveryThread discoveryThread) {
		this.discovery = discoveryThread;
	}

	public void run()
	{
		Looper.prepare();
		this.discovery.activity.progress = 0;
		// the handler advances the progress on each tick
		while (this.discovery.activity.progress < 100){
			try
			{
				sleep(350L);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Message progressMessage = this.discovery.activity.handler.obtainMessage(258);
			this.discovery.activity.handler.sendMessage(progressMessage);
		}
		while (true){
			// The empty statement sends the still-searching case past the else, to the log and the
			// 100 ms sleep below.
			if ((this.discovery.activity.foundDevices == null) && (!this.discovery.activity.searchFailed));
			else{
				try
				{
					sleep(50L);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (this.discovery.activity.debugLogging)
					Log.e(this.discovery.activity.logTag, "search finished");
				if ((this.discovery.activity.searchFailed) || (this.discovery.activity.foundDevices == null))
				{
					Message failMessage = this.discovery.activity.handler.obtainMessage(257);
					this.discovery.activity.handler.sendMessage(failMessage);
					this.discovery.activity.setResult(3);
					this.discovery.activity.finish();
				}
				else{
					this.discovery.activity.loadResults();
					if (this.discovery.activity.debugLogging)
						Log.e(this.discovery.activity.logTag, "Total " + this.discovery.activity.results.size() + " ips like first:" + ((OnvifDevice)this.discovery.activity.results.get(0)).getIp());
					Message readyMessage = this.discovery.activity.handler.obtainMessage(257);
					this.discovery.activity.handler.sendMessage(readyMessage);
					// Looper.loop keeps this thread blocked from here on.
					Looper.loop();
				}
				break;
			}
			if (this.discovery.activity.debugLogging)
				Log.e(this.discovery.activity.logTag, "Wait for search finish");
			try
			{
				sleep(100L);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
