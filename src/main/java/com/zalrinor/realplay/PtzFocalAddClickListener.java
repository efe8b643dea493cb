/*
 * Handles a click on the PtzCtrl side by logging when showDebugLog is set, calling
 * ptzOperations.queueCommand5(), and resetting ctrl.controls.pendingIndex to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class PtzFocalAddClickListener implements View.OnClickListener {

	final PtzCtrl ctrl;

	PtzFocalAddClickListener(PtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.showDebugLog)
			Log.e("PtzCtrl", "Clicked FocalAdd_Button");
		this.ctrl.ptzOperations.queueCommand5();
		this.ctrl.controls.pendingIndex = 0;
	}
}
