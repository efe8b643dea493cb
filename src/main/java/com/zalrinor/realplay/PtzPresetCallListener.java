/*
 * Click handler that queues a call for the selected preset number through queueCommand1 and resets
 * controls.pendingIndex to 0. A number outside the allowed range shows a toast instead.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class PtzPresetCallListener
    implements android.view.View.OnClickListener {

    final PtzCtrl ctrl;

    PtzPresetCallListener(PtzCtrl ptzctrl) {
        ctrl = ptzctrl;
    }

    @Override
    public void onClick(View view) {
        if (ctrl.showDebugLog) {
            Log.e("PtzCtrl", "Clicked PresetCall_Button");
        }
        // Only presets 1 to 10 are accepted. For example, 0 or 11 shows the toast, queues nothing
        // and leaves pendingIndex unchanged.
        if (ctrl.presetNumber <= 0 || ctrl.presetNumber > 10) {
            AppUtils.showToast(ctrl.activity.getText(R.string.lang5_string63)
                    .toString());
        } else {
            ctrl.ptzOperations.queueCommand1(ctrl.presetNumber);
            ctrl.controls.pendingIndex = 0;
        }
    }
}
