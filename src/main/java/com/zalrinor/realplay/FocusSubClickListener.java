/*
 * Handles a click by logging when debugEnabled is set, calling ctrl.ptzOperations.queueStopTilt(),
 * and setting ctrl.host.pendingIndex back to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class FocusSubClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	FocusSubClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked FocusSub_Button");
		this.ctrl.ptzOperations.queueStopTilt();
		this.ctrl.host.pendingIndex = 0;
	}
}
