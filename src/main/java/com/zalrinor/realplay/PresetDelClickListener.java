/*
 * On click, accepts ctrl.presetNumber only in 1 to 10, otherwise shows the ptz_preset_range toast
 * and returns; a valid number is passed to queueZoom and ctrl.host.pendingIndex is reset.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class PresetDelClickListener implements View.OnClickListener {

	final NVRPtzCtrl ctrl;

	PresetDelClickListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public void onClick(View v) {
		if (this.ctrl.debugEnabled)
			Log.e("NVRPtzCtrl", "Clicked PresetDel_Button");
		// A wheel value of 0 or above 10 stops here, such as 13 from tens 1 and units 3.
		if ((ctrl.presetNumber <= 0) || (ctrl.presetNumber > 10)) {
			AppUtils.showToast(this.ctrl.activity.getText(
					R.string.ptz_preset_range).toString());
			return;
		}
		this.ctrl.ptzOperations.queueZoom(this.ctrl.presetNumber);
		this.ctrl.host.pendingIndex = 0;

	}

}
