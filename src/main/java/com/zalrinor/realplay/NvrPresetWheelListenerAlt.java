/*
 * Same handling as NvrPresetWheelListener: combines presetWheelTens and presetWheelUnits into one
 * number, stores it with setPresetNumber, resets ctrl.host.pendingIndex and calls
 * updatePresetWheels(true).
 */
package com.zalrinor.realplay;

import android.util.Log;

import com.zalrinor.channelmanager.timewidget.OnWheelChangedListener;
import com.zalrinor.channelmanager.timewidget.WheelView;

class NvrPresetWheelListenerAlt implements OnWheelChangedListener {

	final NVRPtzCtrl ctrl;

	NvrPresetWheelListenerAlt(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Ignores oldValue and newValue; tens item 0 with units item 7 gives 7, and tens 2 with
		// units 0 gives 20.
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
