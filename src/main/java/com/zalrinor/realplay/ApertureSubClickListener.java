package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

/**
 * Queues command 8, an iris-close step (subAperture), and resets the host's idle counter.
 */
class ApertureSubClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	ApertureSubClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked ApertureSub_Button");
		this.ctrl.ptzOperations.queueFocusNear();
		this.ctrl.host.pendingIndex = 0;
	}
}
