/*
 * Handles a click on the PtzCtrl side by logging when showDebugLog is set, calling
 * ptzOperations.queueCommand6(), and resetting ctrl.controls.pendingIndex to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class PtzFocalSubClickListener implements View.OnClickListener {

	final PtzCtrl ctrl;

	PtzFocalSubClickListener(PtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.showDebugLog)
			Log.e("PtzCtrl", "Clicked FocalSub_Button");
		this.ctrl.ptzOperations.queueCommand6();
		this.ctrl.controls.pendingIndex = 0;
	}
}
