/*
 * Rebuilds the preset number from two wheels when a wheel it listens to changes, stores it through
 * setPresetNumber, resets ctrl.host.pendingIndex and refreshes the wheels with
 * updatePresetWheels(true).
 */
package com.zalrinor.realplay;

import android.util.Log;

import com.zalrinor.channelmanager.timewidget.OnWheelChangedListener;
import com.zalrinor.channelmanager.timewidget.WheelView;

class NvrPresetWheelListener implements OnWheelChangedListener {

	final NVRPtzCtrl ctrl;

	NvrPresetWheelListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads both wheels rather than newValue, so the result does not depend on which wheel
		// fired; tens item 1 and units item 3 give 13.
		int presetNo = this.ctrl.presetWheelTens.getCurrentItem() * 10
				+ this.ctrl.presetWheelUnits.getCurrentItem();

		this.ctrl.setPresetNumber(presetNo);
		if (this.ctrl.debugEnabled) {
			Log.e("NVRPtzCtrl", "setPresetNo" + presetNo);
		}
		this.ctrl.host.pendingIndex = 0;
		this.ctrl.updatePresetWheels(true);

	}

}
