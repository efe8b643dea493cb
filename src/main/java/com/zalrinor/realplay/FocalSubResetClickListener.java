/*
 * Handles a click by logging when debugEnabled is set, calling
 * ctrl.ptzOperations.queueStopFocus(), and resetting ctrl.host.pendingIndex to 0; its log text
 * matches FocalSubClickListener's.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class FocalSubResetClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	FocalSubResetClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked FocalSub_Button");
		this.ctrl.ptzOperations.queueStopFocus();
		this.ctrl.host.pendingIndex = 0;
	}
}
