/*
 * Background save for the device info page. It calls updateDevice with the current protocol off
 * the main thread, then sends message 258 to the activity's handler with the result code under
 * save_change_result. For P2P, the MAC in upper case is also attached as obj.
 */
package com.zalrinor.devicemanager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

  class SaveWorkerThread extends Thread {
	
	final ToggleClickListener parent;
	
	SaveWorkerThread(ToggleClickListener cl) {
		super();
		parent = cl;
	}
	
	/**
	 * The looper is quit before Looper.loop at the end, so the thread ends after sending.
	 */
	public void run() {
		Looper.prepare();
	    int res = this.parent.activity.updateDevice(DeviceInfoPageActivity.currentProtocol);
	    // obtainMessage ties the message to the activity's handler, so 258 is handled on that
	    // handler's thread.
	    Message msg = this.parent.activity.handler.obtainMessage(258);
	    Bundle bd = new Bundle();
	    bd.putInt("save_change_result", res);
	    msg.setData(bd);
	    if (DeviceInfoPageActivity.currentProtocol == Protocol.P2P)
	    {
	    	String mac = this.parent.activity.macEdit.getTextContent();
	    	// Upper-casing uses the default locale, so ab:cd is sent as AB:CD.
	    	msg.obj = mac.toUpperCase(Locale.getDefault());
	    }
	    this.parent.activity.handler.sendMessage(msg);
	    Looper.myLooper().quit();
	    Looper.loop();
	  }
  }
