/*
 * Click handler that queues deletion of the selected preset through queueCommand2 and resets
 * controls.pendingIndex to 0. An out-of-range number shows a toast instead.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class PtzPresetDelListener implements View.OnClickListener {

    final PtzCtrl ctrl;

    PtzPresetDelListener(PtzCtrl ptzctrl) {
        ctrl = ptzctrl;
    }

    @Override
    public void onClick(View view) {
        if (ctrl.showDebugLog) {
            Log.e("PtzCtrl", "Clicked PresetDel_Button");
        }
        // Only presets 1 to 10 pass. For example, 0 or 11 shows the toast, queues nothing and
        // leaves pendingIndex untouched.
        if (ctrl.presetNumber <= 0 || ctrl.presetNumber > 10) {
            AppUtils.showToast(ctrl.activity.getText(R.string.lang5_string63)
                    .toString());

        } else {
            ctrl.ptzOperations.queueCommand2(ctrl.presetNumber);
            ctrl.controls.pendingIndex = 0;
        }
    }
}
