/*
 * Handles a click by logging when debugEnabled is set, calling ctrl.ptzOperations.queueStopZoom(),
 * and setting ctrl.host.pendingIndex back to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class FocalAddClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	FocalAddClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked FocalAdd_Button");
		this.ctrl.ptzOperations.queueStopZoom();
		this.ctrl.host.pendingIndex = 0;
	}
}
