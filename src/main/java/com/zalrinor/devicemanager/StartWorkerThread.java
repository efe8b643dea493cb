package com.zalrinor.devicemanager;

import android.os.Looper;
import android.os.Message;

import java.util.Locale;

/**
 * Runs addDevice off the UI thread, then reports the result to the page handler with message 257.
 */
class StartWorkerThread extends Thread {
	
	final ToggleClickListener parent;
	
	StartWorkerThread(ToggleClickListener dd) {
		super();
		parent = dd;
	}
	
	  @Override
	public void run() {
		// Looper.prepare lets code that builds Android handlers run on this thread; the looper is
		// quit before Looper.loop, so the thread ends after the message is sent.
		Looper.prepare();
	    this.parent.activity.addDevice(DeviceInfoPageActivity.currentProtocol);
	    Message msg = this.parent.activity.handler.obtainMessage(257);
	    if (DeviceInfoPageActivity.currentProtocol == Protocol.P2P)
	    {
	    	String mac = this.parent.activity.macEdit.getTextContent();
	    	// For P2P the MAC is sent upper-cased in the default locale.
	    	msg.obj = mac.toUpperCase(Locale.getDefault());
	    }
	    this.parent.activity.handler.sendMessage(msg);
	    Looper.myLooper().quit();
	    Looper.loop();
	  }
	
}
