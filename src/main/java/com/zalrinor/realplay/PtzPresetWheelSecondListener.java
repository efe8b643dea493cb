/*
 * Same handling as PtzPresetWheelListener: combines tensWheel and unitsWheel into one preset
 * number, stores it with setPresetNumber, resets ctrl.controls.pendingIndex and calls
 * refreshWheels(true).
 */
package com.zalrinor.realplay;

import android.util.Log;

import com.zalrinor.channelmanager.timewidget.OnWheelChangedListener;
import com.zalrinor.channelmanager.timewidget.WheelView;

class PtzPresetWheelSecondListener implements OnWheelChangedListener {

	final PtzCtrl ctrl;

	PtzPresetWheelSecondListener(PtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Ignores the wheel and its values; tens 1 and units 3 give 13, which the preset buttons
		// later reject as above 10.
		int presetNo = this.ctrl.tensWheel.getCurrentItem() * 10
				+ this.ctrl.unitsWheel.getCurrentItem();
		this.ctrl.setPresetNumber(presetNo);
		if (this.ctrl.showDebugLog) {
			Log.e("PtzCtrl", "setPresetNo" + presetNo);
		}
		this.ctrl.controls.pendingIndex = 0;
		this.ctrl.refreshWheels(true);
	}
}
