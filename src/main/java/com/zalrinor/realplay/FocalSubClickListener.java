/*
 * Handles a click by logging "Clicked FocalSub_Button" when debugEnabled is set, calling
 * ctrl.ptzOperations.stop(), and setting ctrl.host.pendingIndex back to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

/**
 * Stops the PTZ move: queues command 18, the stop.
 */
class FocalSubClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	FocalSubClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked FocalSub_Button");
		this.ctrl.ptzOperations.stop();
		this.ctrl.host.pendingIndex = 0;
	}
}
