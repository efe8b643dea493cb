/*
 * Handles a click by logging when debugEnabled is set, calling ctrl.ptzOperations.queueStopPan(),
 * and setting ctrl.host.pendingIndex back to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class FocusAddClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	FocusAddClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked FocusAdd_Button");
		this.ctrl.ptzOperations.queueStopPan();
		this.ctrl.host.pendingIndex = 0;
	}
}
