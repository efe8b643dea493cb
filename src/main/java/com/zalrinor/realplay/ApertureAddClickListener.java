package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

/**
 * Queues command 7, an iris-open step (addAperture), and resets the host's idle counter.
 */
class ApertureAddClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	ApertureAddClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked ApertureAdd_Button");
		this.ctrl.ptzOperations.queueStopIris();
		this.ctrl.host.pendingIndex = 0;
	}
}
